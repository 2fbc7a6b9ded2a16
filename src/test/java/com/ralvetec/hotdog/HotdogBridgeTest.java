/*
 * Calls the bridge's public methods and, through UpdateServer.step, its private steps. Each test
 * gets a fresh activity and a fresh local server, and the tests check what reaches the callback
 * recorder cb, the server's request log and the activity's started intents.
 */
package com.ralvetec.hotdog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.eldatro.App;
import com.eldatro.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.ralvetec.hotdog.bundle.ReactBundleManager;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HotdogBridgeTest {
    private MainActivity activity;
    private HotdogBridge bridge;
    private UpdateServer server;
    /**
     * Records each invocation's argument array in calls, in order; the tests read the first one.
     */
    private final App.Calls cb = new App.Calls();

    /**
     * A new server per test starts with no served files and an empty request log.
     */
    @Before
    public void start() throws Exception {
        activity = App.start();
        bridge = App.module(activity, HotdogBridge.class);
        server = new UpdateServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Reads the first argument of the first callback as the answer map; a refusal has status false
     * and the given msg.
     */
    private static void assertRefused(App.Calls cb, String msg) {
        ReadableMap answer = (ReadableMap) cb.calls.get(0)[0];
        assertFalse(answer.getBoolean("status"));
        assertEquals(msg, answer.getString("msg"));
    }

    @Test
    public void checkUpdateSendsTheAppFactsAndRefusesAnAnswerSignedByAnotherKey() throws Exception {
        // Signed the way the server signs, but with a key of our own: the key in the code refuses it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(keys.getPrivate());
        // Signs the UTF-8 bytes of the hex MD5 of "update0"; the Base64 signature, with no line
        // breaks, becomes the sign header of every answer.
        signature.update(UpdateServer.md5("update0".getBytes("UTF-8")).getBytes("UTF-8"));
        server.sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);

        WritableMap params = Arguments.createMap();
        params.putString("url", server.serve("/check", "{\"update\":0}".getBytes("UTF-8")));
        params.putString("user_id", "u7");
        params.putString("channel", "huawei");
        // The check request goes to the url in params and the callback comes later, hence the
        // wait.
        bridge.checkUpdate(params, cb);
        UpdateServer.await(() -> !cb.calls.isEmpty());

        assertRefused(cb, "接口请求异常!");
        // Pairs of header name and the value the check request must carry; the name doubles as the
        // assertion message.
        String[][] headers = {{"channel", "huawei"}, {"user_id", "u7"}, {"os_type", "android"},
                {"js_version", "1.0.0"}, {"app_version", "1.0.0"}, {"app_code", "com.eldatro"}};
        for (String[] header : headers) {
            assertEquals(header[0], header[1], server.requests.get(0).getFirst(header[0]));
        }
    }

    @Test
    public void getVersionGivesTheStoredBundleVersion() {
        // getVersion answers at once with "1.0.0", so no wait is needed.
        bridge.getVersion(cb);
        assertArrayEquals(new Object[]{"1.0.0"}, cb.calls.get(0));
    }

    @Test
    public void aBundleWithAWrongMd5FailsAndIsRemoved() throws Exception {
        // With null params, cb is handed to the bridge, and the later fullUpdate failure is
        // reported to it.
        bridge.checkUpdate(null, cb);
        // This md5 differs from that of the served zip, so the downloaded file fails its check.
        UpdateServer.step(bridge, "fullUpdate", UpdateServer.answer("network_type", 0, "reload_type", "0",
                "patch_url", server.serve("/b.zip", UpdateServer.bundleZip("var v = 3;")), "version", "1.0.3",
                "download_type", 0, "message", "", "md5", "0123456789abcdef0123456789abcdef"), false);
        UpdateServer.await(() -> !cb.calls.isEmpty());
        assertRefused(cb, "更新失败!");
        // The zip download is the only request the server sees.
        assertEquals(1, server.requests.size());
        // The temp zip path comes from putting 1.0.3 into the path template; after the failure
        // nothing may be left there.
        assertFalse(new File(ReactBundleManager.BUNDLE_ZIP_DIR_TEMP_PATH.replace("{version}", "1.0.3")).exists());
    }

    @Test
    public void appMarketUpdateOpensTheDownloadPageFromTheDialog() throws Exception {
        // A dialog with a positive button whose click starts an ACTION_VIEW intent for patch_url.
        UpdateServer.step(bridge, "toMarket", UpdateServer.answer("download_type", 1, "message", "请更新",
                "patch_url", "https://example.com/eldatro.apk"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The start may come through the main looper, so the test idles it until an intent is
        // recorded.
        UpdateServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/eldatro.apk"), started.getData());
    }
}
