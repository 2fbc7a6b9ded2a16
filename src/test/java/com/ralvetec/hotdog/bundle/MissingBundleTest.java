/*
 * Seeds preferences naming 1.0.1 as current before the application starts. It then checks that the
 * app starts on the 1.0.0 bundle and that 1.0.0 becomes the current version.
 */
package com.ralvetec.hotdog.bundle;

import static org.junit.Assert.assertEquals;

import com.eldatro.App;
import com.eldatro.MainActivity;
import com.eldatro.MainApplication;
import com.ralvetec.hotdog.UpdateServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MissingBundleTest.RestartedApp.class)
public class MissingBundleTest {

    /** The app started again after a run whose current version 1.0.1 lost its bundle file. */
    public static class RestartedApp extends MainApplication {
        @Override
        public void onCreate() {
            // Only 1.0.0 gets a zip and an unzipped bundle; 1.0.1 is listed in the preferences but
            // has no folder on disk.
            UpdateServer.earlierRun(this, new String[]{"1.0.0"}, new String[]{"1.0.0"},
                    "key_app_version", "1.0.0", "key_bundle_version", "1.0.1", "key_all_bundle_version", "1.0.0,1.0.1,");
            super.onCreate();
        }
    }

    @Test
    public void aMissingBundleRollsBackToThePreviousVersion() {
        MainActivity activity = App.start();
        assertEquals(new File(activity.getFilesDir(), "react_native/1.0.0/index.android.bundle").getPath(),
                App.manager(activity).getSourceUrl());
        assertEquals("1.0.0", VersionManager.getCurrentBundleVersion());
    }
}
