package com.eldatro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommMethodTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheAppAndDeviceFacts() {
        assertEquals(1, CommMethod.getVersionCode(context));
        assertEquals("1.0.0", CommMethod.getVersionName(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", CommMethod.getAndroidId(context));
        context.getResources().getDisplayMetrics().density = 1.5f;
        assertEquals(5, CommMethod.convertDipToPixels(context, 3));
        assertEquals(3, CommMethod.convertDipToPixels(null, 3));
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 0}, {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS}, {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE}};
        String[] expected = {"WIFI", "2G", "3G", "4G"};
        for (int i = 0; i < cases.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    cases[i][0], cases[i][1], true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], CommMethod.getNetworkType(context));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-", CommMethod.getNetworkType(context));
    }

    @Test
    public void carrierComesFromTheImsiPrefix() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String[] imsis = {"460071234", "460011234", "460031234", "310261234"};
        int[] carriers = {1, 2, 3, 0};
        for (int i = 0; i < imsis.length; i++) {
            shadowOf(tm).setSubscriberId(imsis[i]);
            assertEquals(carriers[i], CommMethod.getProviderType(context));
        }
    }

    @Test
    public void compareVersionComparesThreeNumericParts() {
        assertTrue(CommMethod.compareVersion("1.2.10", "1.2.9"));
        assertTrue(CommMethod.compareVersion("2.0.0", "1.9.9"));
        assertFalse(CommMethod.compareVersion("1.2.3", "1.2.3"));
        assertFalse(CommMethod.compareVersion("1.2.3", "1.3.0"));
        assertFalse(CommMethod.compareVersion("1.3", "1.2.0"));
        assertFalse(CommMethod.compareVersion("", "1.2.0"));
    }
}
