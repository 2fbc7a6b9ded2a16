package com.eldatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.eldatro.bridge.sdk.LemaBridge;
import com.eldatro.bridge.sdk.MoxieSDKBridge;
import com.eldatro.bridge.sdk.WelvaRexBridge;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.ralvetec.client.model.MxParam;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;
import com.welvarex.liveness.ui.LivenessActivity;
import com.welvarex.liveness.util.LFReturnResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private MainActivity activity;
    private ShadowActivity shadow;
    private final App.Calls cb = new App.Calls();

    @Before
    public void start() {
        activity = App.start();
        shadow = shadowOf(activity);
    }

    private ReadableMap answer() {
        assertEquals(1, cb.calls.size());
        return (ReadableMap) cb.calls.get(0)[0];
    }

    @Test
    public void subChannelIsTheApkChannelOrAndroid() throws Exception {
        LemaBridge lema = App.module(activity, LemaBridge.class);
        lema.getSubChannel(cb);
        File apk = new File(activity.getCacheDir(), "channel.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(apkWithChannel("huawei"));
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        lema.getSubChannel(cb);
        assertEquals("android", cb.calls.get(0)[0]);
        assertEquals("huawei", cb.calls.get(1)[0]);
    }

    /** A zip whose APK signing block holds Walle's channel entry (ID 0x71777777). */
    private static byte[] apkWithChannel(String channel) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = bytes.length - 22;
        int cd = in.getInt(eocd + 16);
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes("UTF-8");
        int blockSize = 8 + 4 + value.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(blockSize).put("APK Sig Block 42".getBytes("US-ASCII"));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(bytes, 0, cd);
        apk.write(block.array());
        apk.write(bytes, cd, bytes.length - cd);
        byte[] result = apk.toByteArray();
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return result;
    }

    @Test
    public void moxieStartsWithTheParamsAndReturnsTheResult() throws Exception {
        MoxieSDKBridge moxie = App.module(activity, MoxieSDKBridge.class);
        moxie.startMoxieSDK("{\"apikey\":\"k\",\"taskType\":\"email\"}", cb);
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(0, cb.calls.get(0)[0]);
        cb.calls.clear();

        moxie.startMoxieSDK("{\"userid\":\"u1\",\"apikey\":\"k\",\"taskType\":\"shixin\",\"quitOnLoginDone\":\"NO\","
                + "\"carrier_phone\":\"138\",\"themeColor\":\"#ff0000\",\"navbarBackgroundColor\":\"#000000\",\"loginVersion\":\"2\","
                + "\"loginCustom\":{\"loginCode\":\"bank1\",\"loginType\":\"card\"}}", cb);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(com.ralvetec.client.MainActivity.class.getName(), started.getComponent().getClassName());
        MxParam param = started.getParcelableExtra("param");
        assertEquals("u1", param.get("userId"));
        assertEquals("shixincourt", param.get("function"));
        HashMap<String, String> extend = new HashMap<>();
        extend.put("quit_login_done", "YES");
        extend.put("carrier_phone", "138");
        assertEquals(extend, param.get("extendParams"));
        assertEquals("k", param.get("apiKey"));
        assertEquals("#ff0000", param.get("themeColor"));
        assertEquals("#000000", param.get("bannerBgColor"));
        assertEquals("2", param.get("loginVersion"));
        assertEquals("bank1", param.get("itemCode"));
        assertEquals("card", param.get("itemType"));

        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"code\":1,\"taskType\":\"OnlineBank\",\"taskId\":\"t9\",\"account\":\"a\",\"message\":\"ok\"}"));
        assertArrayEquals(new Object[]{1, "bank", "t9", "ok", "a"}, cb.calls.get(0));

        // Leaving the Moxie screen with no result still answers JS.
        moxie.startMoxieSDK("{\"userid\":\"u1\",\"apikey\":\"k\",\"taskType\":\"email\"}", cb);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, cb.calls.get(1)[0]);
    }

    private Intent scan(int side) {
        WritableMap param = Arguments.createMap();
        param.putInt("side", side);
        App.module(activity, WelvaRexBridge.class).startIDCardSide(param, cb);
        return shadow.getNextStartedActivityForResult().intent;
    }

    @Test
    public void idCardFrontScanGivesItsFieldsAndImage() {
        Intent started = scan(0);
        assertEquals(IDCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(IDCardRecognizer.Mode.FRONT, started.getSerializableExtra("com.sensetime.idcard.recognizeMode"));
        assertTrue(started.getBooleanExtra("com.sensetime.idcard.face", false));
        Bundle fields = new Bundle();
        fields.putString("strName", "张三");
        fields.putString("strID", "110101199001011234");
        shadow.receiveResult(started, 1, new Intent().putExtra("com.sensetime.card.scanResult", new IDCard(fields))
                .putExtra("com.sensetime.card.rectifiedImage", new byte[]{1, 2, 3}));
        ReadableMap answer = answer();
        assertEquals(1, answer.getInt("code"));
        assertEquals("张三", answer.getMap("result").getString("strName"));
        assertEquals("110101199001011234", answer.getMap("result").getString("strID"));
        assertEquals("AQID", answer.getMap("result").getString("imgOriginCroped"));
    }

    @Test
    public void idCardBackScanGivesAuthorityAndValidity() {
        Intent started = scan(1);
        assertEquals(IDCardRecognizer.Mode.BACK, started.getSerializableExtra("com.sensetime.idcard.recognizeMode"));
        Bundle fields = new Bundle();
        fields.putString("strAuthority", "北京市公安局");
        fields.putString("strValidity", "2010.01.01-2030.01.01");
        shadow.receiveResult(started, 1, new Intent().putExtra("com.sensetime.card.scanResult", new IDCard(fields))
                .putExtra("com.sensetime.card.rectifiedImage", new byte[]{4}));
        ReadableMap result = answer().getMap("result");
        assertEquals("北京市公安局", result.getString("strAuthority"));
        assertEquals("2010.01.01-2030.01.01", result.getString("strValidity"));
    }

    @Test
    public void idCardErrorsAndBadSidesAnswerCodeZero() {
        String[] messages = {"验证取消", "相机不可用", "初始化失败", "验证失败"};
        int[] codes = {0, 2, 3, 4};
        for (int i = 0; i < codes.length; i++) {
            shadow.receiveResult(scan(0), codes[i], new Intent());
            assertEquals(0, ((ReadableMap) cb.calls.get(i)[0]).getInt("code"));
            assertEquals(messages[i], ((ReadableMap) cb.calls.get(i)[0]).getString("errorMsg"));
        }
        cb.calls.clear();
        WritableMap side2 = Arguments.createMap();
        side2.putInt("side", 2);
        App.module(activity, WelvaRexBridge.class).startIDCardSide(side2, cb);
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(0, answer().getInt("code"));
        cb.calls.clear();
        App.module(activity, WelvaRexBridge.class).startIDCardSide(Arguments.createMap(), cb);
        assertEquals(0, answer().getInt("code"));
    }

    private ReadableMap livenessAnswer(int resultCode, Intent result) throws Exception {
        App.module(activity, WelvaRexBridge.class).startLiveness(cb);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        String[] actions = started.getStringExtra("com.welvarex.liveness.motionSequence").split(" ");
        Arrays.sort(actions);
        assertArrayEquals(new String[]{"BLINK", "MOUTH", "NOD", "YAW"}, actions);
        shadow.receiveResult(started, resultCode, result);
        for (int i = 0; i < 500 && cb.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer();
    }

    @Test
    public void livenessGivesTheResultFileAndFirstFaceImage() throws Exception {
        File file = new File(LivenessActivity.EXTRA_RESULT_PATH, "livenessResult");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{9, 8, 7});
        }
        Intent result = new Intent().putExtra("key_detect_image_result",
                new LFReturnResult(new LFReturnResult.ImageResult(new byte[]{1, 2, 3}), new LFReturnResult.ImageResult(new byte[]{5})));
        ReadableMap answer = livenessAnswer(Activity.RESULT_OK, result);
        file.delete();
        assertEquals(1, answer.getInt("code"));
        assertEquals("CQgH", answer.getMap("result").getString("encryTarData"));
        assertEquals("AQID", answer.getMap("result").getString("faceImage"));
    }

    @Test
    public void livenessWithoutFileOrCancelledAnswersCodeZero() throws Exception {
        new File(LivenessActivity.EXTRA_RESULT_PATH, "livenessResult").delete();
        assertEquals("认证文件不存在", livenessAnswer(Activity.RESULT_OK, new Intent()).getString("errorMsg"));
        cb.calls.clear();
        assertEquals("认证失败", livenessAnswer(Activity.RESULT_CANCELED, new Intent()).getString("errorMsg"));
    }
}
