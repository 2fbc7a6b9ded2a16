/*
 * Drives a full update through the bridge's private steps against a local UpdateServer and moves
 * the activity through its lifecycle with an ActivityController. The source URL of the one
 * ReactInstanceManager shows which bundle runs at each stage. The preferences and the versions
 * VersionManager reports are checked before the next stage begins.
 */
package com.ralvetec.hotdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.eldatro.App;
import com.eldatro.MainActivity;
import com.facebook.react.ReactInstanceManager;
import com.ralvetec.hotdog.bundle.VersionManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One app process: a full update asked for in a dialog, loaded with reload type "1" once the app
 * goes to the background, then a rollback to a version that is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FullUpdateTest {

    @Test
    public void fullUpdateLoadsInTheBackgroundAndRollbackDownloadsAnOlderVersion() throws Exception {
        // setup() runs create, start and resume, so the app is in the foreground when the update
        // arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ReactInstanceManager manager = App.manager(activity);
        File data = new File(activity.getFilesDir(), "react_native");
        // Kept to show that finishing the download does not by itself switch the running bundle.
        String startBundle = manager.getSourceUrl();

        try (UpdateServer server = new UpdateServer()) {
            byte[] zip = UpdateServer.bundleZip("var v = '1.0.2';");
            // The md5 is that of the served zip, so the download passes its check.
            UpdateServer.step(App.module(activity, HotdogBridge.class), "fullUpdate", UpdateServer.answer(
                    "network_type", 0, "reload_type", "1", "patch_url", server.serve("/1.0.2.zip", zip),
                    "version", "1.0.2", "download_type", 1, "message", "有新版本", "md5", UpdateServer.md5(zip)), false);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // Accepting starts the update; the wait below sees 1.0.2 become the cache version
            // while the source URL still names the first bundle.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            UpdateServer.await(() -> "1.0.2".equals(VersionManager.getCacheBundleVersion()));
            assertEquals(startBundle, manager.getSourceUrl());
            assertEquals("1", HotdogManager.get().getProfile().getString("key_reload_type", null));

            // Pausing and stopping puts the app in the background, where the pending 1.0.2 bundle
            // is loaded and key_reload_type leaves the preferences.
            controller.pause().stop();
            String updated = new File(data, "1.0.2/index.android.bundle").getPath();
            UpdateServer.await(() -> updated.equals(manager.getSourceUrl()));
            assertFalse(HotdogManager.get().getProfile().contains("key_reload_type"));
            assertEquals("1.0.2", VersionManager.getCurrentBundleVersion());
            controller.start().resume();

            byte[] older = UpdateServer.bundleZip("var v = '0.9.0';");
            // 0.9.0 is not on disk, so its zip is served and its md5 is given for the download.
            UpdateServer.step(App.module(activity, HotdogBridge.class), "rollBack", UpdateServer.answer(
                    "patch_url", server.serve("/0.9.0.zip", older), "version", "0.9.0", "md5", UpdateServer.md5(older)));
            String rolledBack = new File(data, "0.9.0/index.android.bundle").getPath();
            UpdateServer.await(() -> rolledBack.equals(manager.getSourceUrl()));
        }
        // After the rollback only 0.9.0 is listed, so 1.0.0 and 1.0.2 have been dropped from the
        // list.
        assertEquals("0.9.0", VersionManager.getCurrentBundleVersion());
        assertEquals(Arrays.asList("0.9.0"), VersionManager.getAllBundleVersion());
    }
}
