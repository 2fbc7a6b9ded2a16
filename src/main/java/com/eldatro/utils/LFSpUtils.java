package com.eldatro.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The liveness settings, in the app's preferences.
 */
public class LFSpUtils {
    private static final String KEY_USE_RANDOM_SEQUENCE = "use_random_sequence";
    private static final String KEY_ACTION_SEQUENCE = "action_sequence";

    public static boolean getUseRandomSequence(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_USE_RANDOM_SEQUENCE, false);
    }

    public static void saveUseRandomSequence(Context context, boolean useRandomSequence) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_USE_RANDOM_SEQUENCE, useRandomSequence).apply();
    }

    public static String getActionSequence(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ACTION_SEQUENCE, null);
    }
}
