/*
 * Lazily created singleton that forwards profile, application-context and background-state queries
 * to the HotdogContext that init stored. Each forwarding method reads that static field, so init
 * must be called before any of them.
 */
package com.ralvetec.hotdog;

import android.content.Context;

import com.ralvetec.hotdog.config.HotdogContext;
import com.ralvetec.hotdog.config.HotdogProfile;

/**
 * @ describe Hotdog管理类
 */

public class HotdogManager implements HotdogContext {
    private static HotdogManager INSTANCE;
    /**
     * Static and shared by every caller of get(); each later call to init replaces it.
     */
    public static HotdogContext mHotdogContext;

    public static void init(HotdogContext mHotdogContext) {
        HotdogManager.mHotdogContext = mHotdogContext;
    }

    public static HotdogManager get() {
        if (INSTANCE == null) {
            INSTANCE = new HotdogManager();
        }
        return INSTANCE;
    }

    @Override
    public HotdogProfile getProfile() {
        return mHotdogContext.getProfile();
    }

    @Override
    public Context getApplicationContext() {
        return mHotdogContext.getApplicationContext();
    }

    @Override
    public boolean isAppBackground() {
        return mHotdogContext.isAppBackground();
    }


}
