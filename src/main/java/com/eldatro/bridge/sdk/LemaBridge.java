/*
 * React Native module, named LemaBridge in JS, that answers with the channel WalleChannelReader
 * reads from the application context. When no channel is found it answers with the literal
 * "android".
 */
package com.eldatro.bridge.sdk;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.walle.WalleChannelReader;

public class LemaBridge extends ReactContextBaseJavaModule {
    private ReactContext mReactContext;
    private Callback channelCallback;

    public LemaBridge(ReactApplicationContext reactContext) {
        super(reactContext);

        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "LemaBridge";
    }

    /**
     * 获取渠道号
     */
    @ReactMethod
    public void getSubChannel(Callback callback) {
        // The callback is kept only for this synchronous call and cleared at the end, so each call
        // invokes it exactly once.
        this.channelCallback = callback;

        // A null result takes the "android" branch; any non-null string, including an empty one,
        // is passed to JS as is.
        String channel = WalleChannelReader.getChannel(mReactContext.getApplicationContext());
        if (channel != null) {
            this.channelCallback.invoke(channel);
        } else {
            this.channelCallback.invoke("android");
        }
        this.channelCallback = null;
    }
}
