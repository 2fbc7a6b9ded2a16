package com.eldatro.utils;

import android.text.TextUtils;

import java.util.List;

public class LFCommonUtils {
    /**
     * The liveness motion sequence: the actions in order, separated by spaces, e.g. "BLINK MOUTH".
     */
    public static String getActionSequence(List<String> actions) {
        return TextUtils.join(" ", actions);
    }
}
