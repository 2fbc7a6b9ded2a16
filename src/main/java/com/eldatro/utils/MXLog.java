package com.eldatro.utils;

import android.util.Log;

public class MXLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
