/*
 * Sets up the React Native runtime and several process-wide services when the app process starts.
 * The anonymous ReactNativeHost lists the native packages JS can use, turns developer support off
 * and asks Hotdog.getJSBundleFile() where the JS bundle is. onCreate installs multidex and
 * registers a shared OkHttp client with OkHttpUtils. It then hands the same host to Hotdog.init,
 * initializes MoxieSDK and starts STService activation in the background with APP_ID and
 * APP_SECRET. getReactNativeHost returns that single host, so React Native and Hotdog share one
 * instance.
 */
package com.eldatro;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.getui.reactnativegetui.GetuiPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.ralvetec.client.manager.MoxieSDK;
import com.ralvetec.hotdog.Hotdog;
import com.ralvetec.hotdog.HotdogPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.sensetime.service.STService;
import com.xb.contactpicker.ReactNativeContacts;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zyu.ReactNativeWheelPickerPackage;

import fr.bamlab.rnimageresizer.ImageResizerPackage;

import in.esseak.react_native_umeng.UmengPackage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;

public class MainApplication extends MultiDexApplication implements ReactApplication {

    private static String TAG = "MainApplication";

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Created once per application object; React Native reads it through getReactNativeHost, and
     * Hotdog receives it in onCreate.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With false, no development server or developer menu is used, so JS always comes from
            // a bundle file or asset.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package adds native modules or views that JS can reach. MoxieReactPackage has
            // no import, so it resolves from this same package.
            return Arrays.asList(
                    new MainReactPackage(),
                    new UmengPackage(),
                    new PickerViewPackage(),
                    new ReactNativeContacts(),
                    new LinearGradientPackage(),
                    new GetuiPackage(),
                    new HotdogPackage(),
                    new ReactNativePushNotificationPackage(),
                    new RNDeviceInfo(),
                    new MoxieReactPackage(),
                    new PickerPackage(),
                    new ImagePickerPackage(),
                    new ImageResizerPackage(),
                    new ReactNativeWheelPickerPackage()
            );
        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // A non-null path makes React Native load the bundle from that file; a null return,
            // allowed by the annotation, falls back to the default bundle asset.
            return Hotdog.getJSBundleFile();
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // Both limits are 30000 ms, that is 30 seconds; the write timeout keeps the builder's
        // default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);

        Hotdog.init(this, mReactNativeHost);

        MoxieSDK.init(this);

        // Activation runs in the background, so onCreate does not wait for it, and its outcome is
        // not checked here.
        STService.getInstance(this).activateInBackground(APP_ID, APP_SECRET);

    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
