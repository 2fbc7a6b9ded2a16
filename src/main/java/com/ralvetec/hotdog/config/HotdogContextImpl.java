package com.ralvetec.hotdog.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The app's context for Hotdog. The app is in the background while none of its activities is
 * started.
 */
public class HotdogContextImpl implements HotdogContext, Application.ActivityLifecycleCallbacks {
    private final Context mApplicationContext;
    private final HotdogProfile mProfile;
    private int mStartedActivities;

    public HotdogContextImpl(Context applicationContext) {
        mApplicationContext = applicationContext;
        mProfile = new HotdogProfile(applicationContext);
        ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public HotdogProfile getProfile() {
        return mProfile;
    }

    @Override
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public boolean isAppBackground() {
        return mStartedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
