/*
 * Public entry point for the host app. init stores the application context in HotdogManager and
 * then creates the bundle manager for the given React Native host. getJSBundleFile asks that
 * manager for the bundle path, so init must run first.
 */
package com.ralvetec.hotdog;

import android.content.Context;

import com.facebook.react.ReactNativeHost;
import com.ralvetec.hotdog.bundle.ReactBundleManager;
import com.ralvetec.hotdog.config.HotdogContextImpl;
import com.ralvetec.hotdog.proguard.NotProguard;

/**
 * <p/>
 * 对外管理类
 * <p/>
 */
@NotProguard
public class Hotdog {
    public Hotdog() {
    }

    public static void init(Context context, ReactNativeHost host) {
        HotdogManager.init(new HotdogContextImpl(context.getApplicationContext()));
        ReactBundleManager.create(host);
    }

    public static String getJSBundleFile() {
        return ReactBundleManager.get().getBundlePath();
    }
}
