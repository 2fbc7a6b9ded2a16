/*
 * Seeds a downloaded 1.0.1 zip with key_cache_bundle_version 1.0.1 and key_reload_type "1" before
 * the application starts. It then waits for the ReactInstanceManager to run the 1.0.1 bundle,
 * expecting 1.0.1 as the current version and key_reload_type removed.
 */
package com.ralvetec.hotdog.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eldatro.App;
import com.eldatro.MainActivity;
import com.eldatro.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.ralvetec.hotdog.HotdogManager;
import com.ralvetec.hotdog.UpdateServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PendingUpdateAtStartTest.RestartedApp.class)
public class PendingUpdateAtStartTest {

    /** The app started again after a run that downloaded 1.0.1 to load with reload type "1". */
    public static class RestartedApp extends MainApplication {
        @Override
        public void onCreate() {
            // 1.0.1 gets only its zip, so the index.android.bundle it is later loaded from is not
            // seeded here.
            UpdateServer.earlierRun(this, new String[]{"1.0.0", "1.0.1"}, new String[]{"1.0.0"},
                    "key_app_version", "1.0.0", "key_bundle_version", "1.0.0", "key_all_bundle_version", "1.0.0,",
                    "key_cache_bundle_version", "1.0.1", "key_reload_type", "1");
            super.onCreate();
        }
    }

    @Test
    public void aPendingUpdateIsLoadedAtTheNextStart() throws Exception {
        MainActivity activity = App.start();
        ReactInstanceManager manager = App.manager(activity);
        String pending = new File(activity.getFilesDir(), "react_native/1.0.1/index.android.bundle").getPath();
        // The switch may happen after start on the main looper, so the test idles it until the
        // source URL changes.
        UpdateServer.await(() -> pending.equals(manager.getSourceUrl()));
        assertEquals("1.0.1", VersionManager.getCurrentBundleVersion());
        assertFalse(HotdogManager.get().getProfile().contains("key_reload_type"));
    }
}
