package com.eldatro;

import com.eldatro.bridge.sdk.LemaBridge;
import com.eldatro.bridge.sdk.MoxieSDKBridge;
import com.eldatro.bridge.sdk.WelvaRexBridge;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's own native modules with React Native.
 */
public class MoxieReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new LemaBridge(reactContext),
                new MoxieSDKBridge(reactContext),
                new WelvaRexBridge(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
