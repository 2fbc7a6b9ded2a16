/*
 * Builds the next bundle zip by applying a diff file to the old bundle zip through the native
 * patch method from the bspatch library, which is loaded when the class initializes. patchBundle
 * substitutes a version into ReactBundleManager's path templates for all three paths, checks that
 * both inputs exist, creates the output file, and reports success only when patch returns 0.
 */
package com.ralvetec.hotdog.utils;

import com.ralvetec.hotdog.bundle.ReactBundleManager;

import java.io.File;

public class PatchUtils {

    private static String TAG = PatchUtils.class.getSimpleName();

    static {
        System.loadLibrary("bspatch");
    }

    public static boolean patchBundle(String oldVer, String nextVer) {
        String oldZip = ReactBundleManager.BUNDLE_ZIP_FILE_TEMP_PATH.replace(ReactBundleManager.VERSION, oldVer);
        String diffFile = ReactBundleManager.BUNDLE_DIFF_FILE_TEMP_PATH.replace(ReactBundleManager.VERSION, oldVer);
        if (!new File(oldZip).exists()) {
            return false;
        }
        if (!new File(diffFile).exists()) {
            return false;
        }

        String tempFile = ReactBundleManager.BUNDLE_ZIP_FILE_TEMP_PATH.replace(ReactBundleManager.VERSION, nextVer);
        if (!FileUtils.createFileIfNeed(tempFile)) {
            return false;
        }

        if (patch(oldZip, tempFile, diffFile) != 0) {
            return false;
        }

        return true;
    }

    private static native int patch(String oldZip, String newZip, String patch);

}
