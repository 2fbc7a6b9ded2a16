/*
 * Runs an incremental update that patches the running version's zip into a new one and waits for
 * the ReactInstanceManager to reload from the new bundle. It then rolls back without a download
 * and finally calls PatchUtils.patchBundle directly to see it fail. The bridge is fetched again
 * from the current context after the reload, which creates a new context with new native modules.
 */
package com.ralvetec.hotdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldatro.App;
import com.eldatro.MainActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.ralvetec.hotdog.bundle.VersionManager;
import com.ralvetec.hotdog.utils.PatchUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One app process: an incremental update, then a rollback to the version still on disk. */
@RunWith(RobolectricTestRunner.class)
public class IncrementalUpdateTest {

    @Test
    public void patchReloadsTheNewBundleAndRollbackReturnsToTheOldOne() throws Exception {
        MainActivity activity = App.start();
        ReactInstanceManager manager = App.manager(activity);
        // Kept because the progress event goes to the context that ran the update, and the reload
        // replaces that context.
        ReactContext firstContext = manager.getCurrentReactContext();
        HotdogBridge bridge = firstContext.getNativeModule(HotdogBridge.class);
        File data = new File(activity.getFilesDir(), "react_native");
        // The zip kept for 1.0.0 after start is the base the patch applies to.
        byte[] oldZip = Files.readAllBytes(new File(data, "1.0.0/.bundle.zip").toPath());
        byte[] newZip = UpdateServer.bundleZip("var AppRegistry = require('react-native').AppRegistry; // 1.0.1\n");
        String newBundle = new File(data, "1.0.1/index.android.bundle").getPath();

        try (UpdateServer server = new UpdateServer()) {
            // The patch turns the old zip into the new one, and the md5 is that of the new zip, so
            // the patched result is what gets checked.
            UpdateServer.step(bridge, "incrementUpdate", UpdateServer.answer("network_type", 0, "reload_type", "0",
                    "patch_url", server.serve("/1.0.1.patch", UpdateServer.bsdiff(oldZip, newZip)), "version", "1.0.1",
                    "download_type", 0, "message", "", "md5", UpdateServer.md5(newZip)), false);
            UpdateServer.await(() -> newBundle.equals(manager.getSourceUrl()));
        }
        assertEquals("var AppRegistry = require('react-native').AppRegistry; // 1.0.1\n",
                new String(Files.readAllBytes(new File(newBundle).toPath()), "UTF-8"));
        assertEquals("1.0.1", VersionManager.getCurrentBundleVersion());
        assertEquals("1.0.1", VersionManager.getCacheBundleVersion());
        assertTrue(firstContext.getJSCalls().contains(Arrays.asList("emit", "MXHotUpdateProgress", 1.0f)));

        HotdogBridge newBridge = manager.getCurrentReactContext().getNativeModule(HotdogBridge.class);
        // patch_url and md5 are empty because 1.0.0 is still on disk, so nothing is fetched.
        UpdateServer.step(newBridge, "rollBack", UpdateServer.answer("patch_url", "", "version", "1.0.0", "md5", ""));
        String oldBundle = new File(data, "1.0.0/index.android.bundle").getPath();
        // Both must happen: the switch back to 1.0.0 and the deletion of the 1.0.1 folder.
        UpdateServer.await(() -> oldBundle.equals(manager.getSourceUrl()) && !new File(data, "1.0.1").exists());
        assertEquals("1.0.0", VersionManager.getCurrentBundleVersion());
        assertEquals(Arrays.asList("1.0.0"), VersionManager.getAllBundleVersion());

        // A patched zip that can't be created is a failed patch.
        Files.write(new File(data, "1.0.0/.bundle.diff").toPath(), UpdateServer.bsdiff(oldZip, newZip));
        // The empty file named 1.0.2 sits where the 1.0.2 folder would be created.
        Files.write(new File(data, "1.0.2").toPath(), new byte[0]);
        assertFalse(PatchUtils.patchBundle("1.0.0", "1.0.2"));
    }
}
