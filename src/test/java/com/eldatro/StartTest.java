package com.eldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldatro.bridge.sdk.LemaBridge;
import com.eldatro.bridge.sdk.MoxieSDKBridge;
import com.eldatro.bridge.sdk.WelvaRexBridge;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.ralvetec.hotdog.HotdogBridge;
import com.ralvetec.hotdog.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsTheUnzippedBundleAndRegistersTheModules() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) activity.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();

        File bundle = new File(app.getFilesDir(), "react_native/1.0.0/index.android.bundle");
        assertTrue(bundle.isFile());
        assertEquals(bundle.getAbsolutePath(), manager.getSourceUrl());
        assertEquals(30000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());

        ReactContext context = manager.getCurrentReactContext();
        assertNotNull(context.getNativeModule(LemaBridge.class));
        assertNotNull(context.getNativeModule(MoxieSDKBridge.class));
        assertNotNull(context.getNativeModule(WelvaRexBridge.class));
        assertNotNull(context.getNativeModule(HotdogBridge.class));
        assertEquals(activity, context.getCurrentActivity());

        // Unzipping the bundle leaves no file of it open.
        File data = new File(app.getFilesDir(), "react_native");
        assertTrue(FileUtils.unZipFile(new File(data, "1.0.0/.bundle.zip").getPath(), new File(data, "again").getPath()));
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().startsWith(data.getCanonicalPath()));
        }
    }
}
