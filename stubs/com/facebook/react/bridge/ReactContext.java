// Stand-in for React Native's ReactContext. It holds the native modules of the loaded bundle,
// passes the host's life cycle and activity results to its listeners, and records each call made
// to a JavaScript module in getJSCalls(), where the JS side would receive it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.cxxbridge.JSBundleLoader;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<BaseActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, NativeModule> mNativeModules = new HashMap<>();
    private final List<List<Object>> mJSCalls = new CopyOnWriteArrayList<>();
    private Activity mCurrentActivity;
    private String mSourceURL;

    public ReactContext(Context base) {
        super(base);
    }

    /** Reads the bundle and creates the native modules of every package. */
    public void loadBundle(JSBundleLoader loader, List<ReactPackage> packages) {
        try {
            loader.loadScript(this);
        } catch (IOException e) {
            throw new RuntimeException("Could not load JS bundle " + loader.getSourceUrl(), e);
        }
        mSourceURL = loader.getSourceUrl();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules((ReactApplicationContext) this)) {
                mNativeModules.put(module.getClass(), module);
            }
        }
    }

    public String getSourceURL() {
        return mSourceURL;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface.cast(mNativeModules.get(nativeModuleInterface));
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    call.addAll(Arrays.asList(args));
                    mJSCalls.add(call);
                    return null;
                }));
    }

    public List<List<Object>> getJSCalls() {
        return mJSCalls;
    }

    /**
     * A listener added while the host is already resumed gets no onHostResume call here, unlike
     * React Native, which calls it at once.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    public void addActivityEventListener(BaseActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        // The activity is held by a plain reference until onHostDestroy, unlike React Native,
        // which keeps it in a WeakReference.
        mCurrentActivity = activity;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
