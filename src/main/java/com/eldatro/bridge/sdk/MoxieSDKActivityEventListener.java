/*
 * Forwards React Native activity results to an ActivityResultInterface. The constructor registers
 * the listener with the React context itself, so creating an instance is enough to start receiving
 * results. Both onActivityResult overloads pass request code, result code and data straight
 * through, ignoring the activity.
 */
package com.eldatro.bridge.sdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

public class MoxieSDKActivityEventListener extends BaseActivityEventListener {
    private ActivityResultInterface mCallback;

    public MoxieSDKActivityEventListener(ReactApplicationContext reactContext, ActivityResultInterface mCallback) {
        reactContext.addActivityEventListener(this);
        this.mCallback = mCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallback.callback(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mCallback.callback(requestCode, resultCode, data);
    }
}
