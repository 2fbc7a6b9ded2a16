/*
 * Seeds the files and preferences of a 0.9.0 run before MainApplication.onCreate. After start it
 * checks that the old folder is gone, the source URL is the 1.0.0 bundle and 1.0.0 is the only
 * listed version.
 */
package com.ralvetec.hotdog.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eldatro.App;
import com.eldatro.MainActivity;
import com.eldatro.MainApplication;
import com.ralvetec.hotdog.UpdateServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppUpgradeTest.UpgradedApp.class)
public class AppUpgradeTest {

    /** App 1.0.0 started after a run of app 0.9.0 whose bundle holds an empty folder. */
    public static class UpgradedApp extends MainApplication {
        @Override
        public void onCreate() {
            // key_all_bundle_version holds a comma-ended list, here "0.9.0,".
            UpdateServer.earlierRun(this, new String[]{"0.9.0"}, new String[]{"0.9.0"},
                    "key_app_version", "0.9.0", "key_bundle_version", "0.9.0", "key_all_bundle_version", "0.9.0,");
            // The empty assets folder gives the old version's folder a nested directory, which its
            // removal must also delete.
            new File(getFilesDir(), "react_native/0.9.0/assets").mkdirs();
            super.onCreate();
        }
    }

    @Test
    public void anUpgradeRemovesTheOldBundlesAndStartsFromTheAppsOwn() {
        MainActivity activity = App.start();
        assertFalse(new File(activity.getFilesDir(), "react_native/0.9.0").exists());
        assertEquals(new File(activity.getFilesDir(), "react_native/1.0.0/index.android.bundle").getPath(),
                App.manager(activity).getSourceUrl());
        assertEquals(Arrays.asList("1.0.0"), VersionManager.getAllBundleVersion());
    }
}
