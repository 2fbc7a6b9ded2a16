// Stand-in for React Native's BaseActivityEventListener.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Lacks React Native's ActivityEventListener interface and onNewIntent.
 */
public class BaseActivityEventListener {
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
