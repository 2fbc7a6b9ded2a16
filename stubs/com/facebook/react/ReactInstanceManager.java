// Stand-in for React Native's ReactInstanceManager. Creating a context reads the bundle of
// mBundleLoader and creates every package's native modules; it runs on the calling thread.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.cxxbridge.JSBundleLoader;

import java.util.List;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private JSBundleLoader mBundleLoader;
    private ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, JSBundleLoader bundleLoader) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mBundleLoader = bundleLoader;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /**
     * A second call is allowed here; React Native asserts this runs once and has reloads use
     * recreateReactContextInBackground, which is public there and private here.
     */
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        recreateReactContextInBackground();
    }

    private void recreateReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        context.loadBundle(mBundleLoader, mPackages);
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        mCurrentReactContext = context;
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** The bundle file that the running context was loaded from. */
    public String getSourceUrl() {
        return mCurrentReactContext == null ? null : mCurrentReactContext.getSourceURL();
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
