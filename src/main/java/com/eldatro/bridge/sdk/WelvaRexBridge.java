/*
 * Lets JS run two camera flows, ID card scanning and liveness detection, and get each outcome
 * through one callback. Each start method stores the JS callback in mWelvaRexCallback and launches
 * an activity for result, using request code 100 for the card scan or 101 for liveness. The
 * listener registered in the constructor sends results to onActivityResult, which picks a handler
 * by request code. Answers are maps with code 1 and a result map, or code 0 and errorMsg.
 * invokeCallback clears the callback after one use, and mSide is read again when the scan result
 * arrives.
 */
package com.eldatro.bridge.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.eldatro.R;
import com.eldatro.utils.Base64;
import com.eldatro.utils.LFCommonUtils;
import com.eldatro.utils.LFSpUtils;
import com.welvarex.liveness.ui.LivenessActivity;
import com.welvarex.liveness.util.LFReturnResult;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WelvaRexBridge extends ReactContextBaseJavaModule {
    public static final String TAG = "WelvaRexBridge";
    /**
     * Request code for the ID card scan; onActivityResult routes it to handlerWelvaRex.
     */
    public static final int LINK_FACE_REQ = 100;
    private String name;
    private String idNumber;
    /**
     * Request code for liveness; onActivityResult routes it to handlerLiveness.
     */
    public static final int LIVENESS_REQ = 101;
    /**
     * Keys of the map sent to JS: code is 1 on success and 0 on failure, errorMsg appears only on
     * failure, result holds the data map, and imgOriginCroped holds the Base64 cropped card image.
     */
    private final static String JS_CODE = "code";
    private final static String JS_ERROR = "errorMsg";
    private final static String JS_DATA = "result";
    private final static String JS_IMG_FULL = "imgOriginCroped";
    /**
     * Side asked for by the latest startIDCardSide: 0 means front, 1 means back, and execute
     * rejects other values.
     */
    private int mSide;

    /**
     * A single slot shared by both flows, so starting one flow replaces a callback the other flow
     * is still waiting on.
     */
    private Callback mWelvaRexCallback = null;

    public WelvaRexBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener is not kept in a field; its registration with the React context keeps it
        // receiving results.
        new MoxieSDKActivityEventListener(reactContext, new ActivityResultInterface() {
            @Override
            public void callback(int requestCode, int resultCode, Intent data) {
                WelvaRexBridge.this.onActivityResult(requestCode, resultCode, data);
            }
        });
        // Stored as true on every construction, so getActionSequence takes the random branch
        // unless the flag is set to false later.
        LFSpUtils.saveUseRandomSequence(reactContext,true);
    }

    @Override
    public String getName() {
        return "WelvaRexBridge";
    }

    /**
     * 开始身份证识别
     */
    @ReactMethod
    public void startIDCardSide(ReadableMap param, Callback listener) {
        // Stored before the null check, so a null param leaves the callback stored without
        // invoking it.
        this.mWelvaRexCallback = listener;

        if (param != null) {
            try {
                // getInt throws when "side" is missing or not a number; the catch answers with
                // code 0 and the exception message.
                mSide = param.getInt("side");

                execute();
            } catch (Exception e) {
                e.printStackTrace();

                WritableMap response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, e.getMessage());
                invokeCallback(response);
            }
        }
    }

    public void execute() {
        // With no current activity nothing is launched and the callback stays pending.
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, IDCardActivity.class);

            //设置识别活体背景图Res ID(可选)
            intent.putExtra("com.sensetime.card.backDrawable", R.drawable.scan_back);

            //设置识别正反面
            if (mSide == 0) {
                //设置识别正面
                intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.FRONT);
                //开启活体检测功能
                intent.putExtra("com.sensetime.idcard.face", true);
                //设置扫描提示字符串
                intent.putExtra("com.sensetime.card.scanTips", "请将身份证正面放入扫描框内");
            } else if (mSide == 1) {
                //设置识别反面
                intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.BACK);
                //设置扫描提示字符串
                intent.putExtra("com.sensetime.card.scanTips", "请将身份证反面放入扫描框内");
            } else {
                // For example, side 2 answers code 0 with an errorMsg that ends in 2, and no
                // activity is started.
                WritableMap response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, "调用传参未知：0为正面，1为背面。而传入参数为 " + mSide);
                invokeCallback(response);
                return;
            }

            // The rectified image is requested so the result intent carries the cropped image
            // bytes that receiveFront and receiveBack encode.
            intent.putExtra("com.sensetime.card.rectifiedImage", true);
            //设置扫描方向
            intent.putExtra("com.sensetime.card.orientation", 1);
            //是否需要返回矫正后图片
            intent.putExtra("com.sensetime.card.rectifiedImage", true);
            //启动身份证识别界面
            currentActivity.startActivityForResult(intent, LINK_FACE_REQ);
        }
    }

    /**
     * Handles result code 1 for side 0. It expects the intent to carry both the IDCard parcelable
     * and the rectified image bytes.
     */
    public void receiveFront(Intent data) {
        WritableMap response = Arguments.createMap();
        WritableMap result = Arguments.createMap();

        //拿到身份证识别接口的返回结果
        IDCard idCard = data.getParcelableExtra("com.sensetime.card.scanResult");

        //身份证切边后的图片
        result.putString(JS_IMG_FULL, Base64.encode(data.getByteArrayExtra("com.sensetime.card.rectifiedImage")));

        //如果是正面模式，将识别结果进行展示
        result.putString("strName", idCard.getStrName());
        // Year, month and day are sent as separate strings, exactly as the IDCard getters return
        // them.
        result.putString("strSex", idCard.getStrSex());
        result.putString("strNation", idCard.getStrNation());
        result.putString("strYear", idCard.getStrYear());
        result.putString("strMonth", idCard.getStrMonth());
        result.putString("strDay", idCard.getStrDay());
        result.putString("strAddress", idCard.getStrAddress());
        result.putString("strID", idCard.getStrID());

        response.putInt(JS_CODE, 1);
        response.putMap(JS_DATA, result);
        invokeCallback(response);
    }

    /**
     * Handles result code 1 for side 1; the back side only gives issuing authority and validity.
     */
    public void receiveBack(Intent data) {
        WritableMap response = Arguments.createMap();
        WritableMap result = Arguments.createMap();

        //拿到身份证识别接口的返回结果
        IDCard idCard = data.getParcelableExtra("com.sensetime.card.scanResult");

        //身份证切边后的图片
        result.putString(JS_IMG_FULL, Base64.encode(data.getByteArrayExtra("com.sensetime.card.rectifiedImage")));

        //如果是反面模式，将识别结果进行展示
        result.putString("strAuthority", idCard.getStrAuthority());
        result.putString("strValidity", idCard.getStrValidity());

        response.putInt(JS_CODE, 1);
        response.putMap(JS_DATA, result);
        invokeCallback(response);
    }

    /**
     * 开始活体
     */
    @ReactMethod
    public void startLiveness(Callback listener) {
        // Replaces any pending callback, including one left by an unfinished card scan.
        mWelvaRexCallback = listener;

        startLiveness();
    }

    /**
     * On an exception or with no activity, name and idNumber are cleared. An exception is answered
     * with code 0; with no activity the JS callback is not invoked.
     */
    private void startLiveness() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            try {
                // The configuration asks for multi-image output, the chosen motion sequence, sound
                // prompts and normal complexity.
                Bundle rgbGenerateConfig = new Bundle();
                rgbGenerateConfig.putString(
                        "outType",
                        "multiImg");

                rgbGenerateConfig.putString(
                        "com.welvarex.liveness.motionSequence",
                        getActionSequence());

                rgbGenerateConfig.putBoolean("soundNotice", true);
                rgbGenerateConfig.putString("complexity", "normal");

                Intent intent = new Intent();
                intent.putExtras(rgbGenerateConfig);
                intent.setClass(currentActivity, LivenessActivity.class);
                intent.putExtras(rgbGenerateConfig);
                // Asks for the detection image result, which onComplete later reads under the same
                // key.
                intent.putExtra("key_detect_image_result", true);

                currentActivity.startActivityForResult(intent, LIVENESS_REQ);
            } catch (Exception e) {
                e.printStackTrace();

                // name and idNumber are also cleared on RESULT_CANCELED, so each failed liveness
                // start leaves both fields null.
                idNumber = name = null;
                WritableMap response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, e.getMessage());
                invokeCallback(response);
            }
        } else {
            idNumber = name = null;
        }
    }

    /**
     * 获取活体动作序列
     *
     * @return 动作指令
     */
    private String getActionSequence() {
        String actionSequence;
        // Chooses a random order when the flag is set. Otherwise it uses the saved custom
        // sequence, or the default BLINK, MOUTH, NOD, YAW when nothing is saved. The chosen list
        // is joined by LFCommonUtils.getActionSequence.
        boolean isUseRandomSequence = LFSpUtils.getUseRandomSequence(getCurrentActivity());
        if (isUseRandomSequence) {
            // 随机动作序列
            actionSequence = getRandomSequence();
        } else {
            // 保存起来的动作，自定义过的动作
            actionSequence = LFSpUtils.getActionSequence(getCurrentActivity());
            if (TextUtils.isEmpty(actionSequence)) {
                // 如果读出来为空，则使用默认的动作
                actionSequence = LFCommonUtils.getActionSequence(getDefaultSequenceList());
            }
        }
        Log.i(TAG, "getActionSequence***" + actionSequence);

        return actionSequence;
    }

    /**
     * 获得随机动作指令序列
     */
    private String getRandomSequence() {
        // Draws indices 0 to 3 until all four different actions are collected, so the result is
        // always an ordering of the four. For example, draws 2, 2, 0, 3, 2, 1 give NOD, BLINK,
        // YAW, MOUTH.
        Random random = new Random();
        List<String> sequenceList = new ArrayList<>();
        while (true) {
            int rand = random.nextInt(4);
            // 防止随机的动作指令有重复
            String action = getActionByPosition(rand);
            if (!sequenceList.contains(action)) {
                sequenceList.add(action);
            }
            if (sequenceList.size() >= 4) {
                break;
            }
        }
        return LFCommonUtils.getActionSequence(sequenceList);
    }

    /**
     * 根据position获取动作指令
     *
     * @return 动作指令（"BLINK"，"NOD", "MOUTH", "YAW"）
     */
    private String getActionByPosition(int position) {
        // Positions outside 0 to 3 give an empty string; getRandomSequence only passes 0 to 3.
        String action = "";
        switch (position) {
            case 0:
                action = "BLINK";
                break;
            case 1:
                action = "MOUTH";
                break;
            case 2:
                action = "NOD";
                break;
            case 3:
                action = "YAW";
                break;
        }
        return action;
    }

    /**
     * 默认的动作指令LIST
     */
    private List<String> getDefaultSequenceList() {
        // Each call builds a new list in the fixed order BLINK, MOUTH, NOD, YAW.
        List<String> versionActionSequenceList = new ArrayList<>();
        versionActionSequenceList.add("BLINK");
        versionActionSequenceList.add("MOUTH");
        versionActionSequenceList.add("NOD");
        versionActionSequenceList.add("YAW");

        return versionActionSequenceList;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result reaches this method, including MoxieSDKBridge's request code 0,
        // which falls to default and is ignored.
        switch (requestCode) {
            case LINK_FACE_REQ:
                handlerWelvaRex(resultCode, data);
                break;
            case LIVENESS_REQ:
                handlerLiveness(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void handlerWelvaRex(int resultCode, Intent data) {
        WritableMap response;
        // Codes 0, 2, 3 and 4 each answer code 0 with their own errorMsg. Any other code, for
        // example -1, sends nothing and leaves the callback pending.
        switch (resultCode) {
            case 1:
                // mSide is read now, not at launch, so a startIDCardSide call made before the
                // result arrives decides how the result is parsed.
                if (mSide == 0) {
                    receiveFront(data);
                } else if (mSide == 1) {
                    receiveBack(data);
                }
                break;
            case 0:
                response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, "验证取消");
                invokeCallback(response);
                break;
            case 3:
                response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, "初始化失败");
                invokeCallback(response);
                break;
            case 2:
                response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, "相机不可用");
                invokeCallback(response);
                break;
            case 4:
                response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, "验证失败");
                invokeCallback(response);
                break;
            default:
                break;
        }
    }

    private void handlerLiveness(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                Log.d(TAG, "去校验");
                // The result file is read on an IO thread, and the answer to JS is built on the
                // main thread.
                Observable
                        .create(new ObservableOnSubscribe<byte[]>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<byte[]> e) throws Exception {
                                // The file path is LivenessActivity.EXTRA_RESULT_PATH plus
                                // "livenessResult"; a missing file is reported through onError.
                                File file = new File(LivenessActivity.EXTRA_RESULT_PATH + File.separator + "livenessResult");
                                if (file.exists()) {
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    // The buffer is sized to the file length and filled by a
                                    // single read call; the log line shows whether that read
                                    // filled it completely.
                                    byte[] fileByte = new byte[(int) file.length()];
                                    int length = fileInputStream.read(fileByte);
                                    Log.d(TAG, "length: " + length + " ====> " + (length == file.length()));

                                    fileInputStream.close();

                                    e.onNext(fileByte);
                                    e.onComplete();
                                } else {
                                    // An exception thrown inside subscribe reaches onError, so JS
                                    // gets code 0 with this message.
                                    throw new Exception("认证文件不存在");
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            // Keeps the bytes from onNext for onComplete, which builds the answer
                            // after the single emission.
                            byte[] fileByte;

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull byte[] bytes) {
                                fileByte = bytes;
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                WritableMap response = Arguments.createMap();
                                response.putInt(JS_CODE, 0);
                                response.putString(JS_ERROR, e.getMessage());

                                invokeCallback(response);
                            }

                            @Override
                            public void onComplete() {
                                WritableMap response = Arguments.createMap();
                                WritableMap result = Arguments.createMap();
                                LFReturnResult returnResult =
                                        (LFReturnResult) data.getSerializableExtra("key_detect_image_result");
                                // The first image result is used as the face image, so the extra
                                // must hold at least one image result.
                                byte[] bytes = returnResult.getImageResults()[0].image;

                                // encryTarData is the Base64 of the liveness result file;
                                // faceImage is the Base64 of the first detected image.
                                result.putString("encryTarData", Base64.encode(fileByte));// 活体
                                // 面部图片
                                result.putString("faceImage", Base64.encode(bytes));

                                response.putInt(JS_CODE, 1);
                                response.putMap(JS_DATA, result);

                                invokeCallback(response);
                            }
                        });
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled liveness run clears name and idNumber and answers code 0. Result
                // codes other than OK and CANCELED send nothing.
                idNumber = name = null;

                WritableMap response = Arguments.createMap();
                response.putInt(JS_CODE, 0);
                response.putString(JS_ERROR, "认证失败");
                invokeCallback(response);
                break;
            default:
                break;
        }
    }

    /**
     * 调用方回调方法。
     *
     * @param response map
     */
    public void invokeCallback(WritableMap response) {
        // Clearing after the call keeps a React Native callback from being invoked twice, which
        // the bridge does not allow. A later result with no pending callback does nothing.
        if (mWelvaRexCallback != null) {
            mWelvaRexCallback.invoke(response);
            mWelvaRexCallback = null;
        }
    }
}
