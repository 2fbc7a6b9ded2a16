// Stand-in for React Native's ReactNativeHost: builds the instance manager from getPackages()
// and getJSBundleFile() (null means the bundled asset index.android.bundle).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.cxxbridge.JSBundleLoader;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String file = getJSBundleFile();
            // getUseDeveloperSupport is never read here; React Native uses it to turn on developer
            // support.
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(),
                    JSBundleLoader.createFileLoader(file == null ? "assets://index.android.bundle" : file));
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }
}
