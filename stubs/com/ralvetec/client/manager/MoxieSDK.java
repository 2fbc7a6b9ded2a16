// Stand-in for the Moxie SDK's initialisation (an account sign-in service).
package com.ralvetec.client.manager;

import android.content.Context;

public class MoxieSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
