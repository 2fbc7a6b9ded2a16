// Stand-in for SenseTime's licence service: the activation runs in the background and is always
// refused, since no licence server can be reached here.
package com.sensetime.service;

import android.content.Context;
import android.util.Log;

public class STService {
    private static STService sInstance;

    public static synchronized STService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new STService();
        }
        return sInstance;
    }

    public void activateInBackground(final String appId, final String appSecret) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w("STService", "activation refused for " + appId);
            }
        }, "st-activation").start();
    }
}
