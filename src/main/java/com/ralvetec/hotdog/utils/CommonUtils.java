package com.ralvetec.hotdog.utils;

import android.content.Context;

import com.ralvetec.hotdog.HotdogManager;

import java.security.MessageDigest;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * The app's versionName, "" when it can't be read.
     */
    public static String getAppVersion() {
        try {
            Context context = HotdogManager.get().getApplicationContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ErrorHandle.handle(TAG, e);
            return "";
        }
    }

    /**
     * The MD5 of the UTF-8 text, in lowercase hex.
     */
    public static String md5(String text) throws Exception {
        return FileUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }
}
