package com.ralvetec.hotdog.utils;

import android.util.Log;

public class ErrorHandle {
    public static void handle(String tag, Throwable throwable) {
        LogUtils.e(tag, Log.getStackTraceString(throwable));
    }
}
