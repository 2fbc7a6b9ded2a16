package com.eldatro;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/** Starts the app as Android does and reaches its modules the way JS does. */
public class App {
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static ReactInstanceManager manager(MainActivity activity) {
        return ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    public static <T extends NativeModule> T module(MainActivity activity, Class<T> type) {
        return manager(activity).getCurrentReactContext().getNativeModule(type);
    }

    /** A JS callback that keeps the arguments of each call. */
    public static class Calls implements Callback {
        public final List<Object[]> calls = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }
    }
}
