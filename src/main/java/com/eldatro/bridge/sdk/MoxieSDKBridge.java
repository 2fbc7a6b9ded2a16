/*
 * Lets JS start the MoxieSDK flow and receive its outcome through one callback. startMoxieSDK
 * stores the callback, and execute turns the JSON string into an MxParam. That parcelable is
 * launched with MainActivity for result under request code 0. The listener built in the
 * constructor sends every activity result to onActivityResult, which parses the returned JSON and
 * answers JS with code, taskType, taskId, message and account. The stored callback is shared
 * state: each call overwrites it and nothing clears it after use.
 */
package com.eldatro.bridge.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.eldatro.utils.MXLog;
import com.ralvetec.client.MainActivity;
import com.ralvetec.client.model.MxParam;

import java.util.HashMap;

import org.json.JSONObject;

public class MoxieSDKBridge extends ReactContextBaseJavaModule {
    private final static String TAG = "MoxieSDKBridge";
    private static final String REACTCLASSNAME = "MoxieSDKBridge";
    /**
     * Callback of the most recent startMoxieSDK call. Every answer has five arguments in the order
     * code, taskType, taskId, message, account.
     */
    private Callback gStartMoxieSDKCallback = null;
    /**
     * Constructing the listener registers it with the React context; it receives results for all
     * request codes, not only this module's.
     */
    private MoxieSDKActivityEventListener mActivityEventListener;

    public MoxieSDKBridge(ReactApplicationContext reactContext) {
        super(reactContext);

        mActivityEventListener = new MoxieSDKActivityEventListener(reactContext, new ActivityResultInterface() {
            @Override
            public void callback(int requestCode, int resultCode, Intent data) {
                MoxieSDKBridge.this.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public String getName() {
        return REACTCLASSNAME;
    }

    @ReactMethod
    public void startMoxieSDK(String jsonString, Callback listener) {
        try {
            // Stored before execute so that both execute's error path and the later activity
            // result can answer this call.
            gStartMoxieSDKCallback = listener;
            execute(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so it can run without startMoxieSDK; the callback may then be null, and failures are
     * only printed.
     */
    public void execute(String jsonString) {
        try {
            MXLog.e(TAG, "startMoxieSDK execute");
            Bundle bundle = new Bundle();
            // A missing userid, apikey or taskType makes getString throw. JS then gets code 0 with
            // the exception's message.
            JSONObject jsonDic = new JSONObject(jsonString);

            MxParam param = new MxParam();
            param.setUserId(jsonDic.getString("userid")); //必需的业务参数，此参数请传业务系统根据实际情况自行生成的unique字符串
            param.setApiKey(jsonDic.getString("apikey"));

            // Matching is case-sensitive and happens before lowercasing. For example, "shixin"
            // becomes "shixincourt" and "zhixing" becomes "zhixingcourt", while "Shixin" only
            // becomes "shixin".
            String taskType = jsonDic.getString("taskType");
            if (jsonDic.getString("taskType").equals("shixin")) {
                taskType = "shixincourt";

            } else if (jsonDic.getString("taskType").equals("zhixing")) {
                taskType = "zhixingcourt";
            }
            param.setFunction(taskType.toLowerCase());

            HashMap<String, String> map = new HashMap<>();
            // Only the key's presence counts, so quitOnLoginDone: false still sets quit_login_done
            // to "YES".
            if (jsonDic.has("quitOnLoginDone")) {
                map.put("quit_login_done", "YES");
            }
            if (jsonDic.has("quitOnLoginDone")) {
                map.put("quit_login_done", "YES");
            }

            // 运营商登录附加信息
            if (jsonDic.has("carrier_name")) {
                // Each carrier field is copied only when its key is present; absent keys are left
                // out of the map.
                map.put("carrier_name", jsonDic.getString("carrier_name"));
            }
            if (jsonDic.has("carrier_phone")) {
                map.put("carrier_phone", jsonDic.getString("carrier_phone"));
            }
            if (jsonDic.has("carrier_idcard")) {
                map.put("carrier_idcard", jsonDic.getString("carrier_idcard"));
            }
            // The extend map is set even when it is empty.
            param.setExtendParams(map);

            //定制ui
            if (jsonDic.has("navbarBackgroundColor")) {
                // Colour values are passed through as given; no format check happens here.
                String value = jsonDic.getString("navbarBackgroundColor");
                param.setBannerBgColor(value);
            }
            if (jsonDic.has("navbarTitleColor")) {
                String value = jsonDic.getString("navbarTitleColor");
                param.setBannerTxtColor(value);
            }
            if (jsonDic.has("themeColor")) {
                String value = jsonDic.getString("themeColor");
                param.setThemeColor(value);
            }

            //登录类型
            if (jsonDic.has("loginVersion")) {
                String value = jsonDic.getString("loginVersion");
                param.setLoginVersion(value);
            }
            if (jsonDic.has("loginCustom")) {
                // loginCustom must hold a JSON object; any other value makes getJSONObject throw,
                // and JS gets code 0.
                JSONObject jsonObject = jsonDic.getJSONObject("loginCustom");
                if (jsonObject.has("loginCode")) {
                    param.setItemCode(jsonObject.getString("loginCode"));
                }
                if (jsonObject.has("loginType")) {
                    param.setItemType(jsonObject.getString("loginType"));
                }
            }

            // The whole parameter set travels in the intent under the key "param".
            bundle.putParcelable("param", param);

            // If there is no current activity, this line throws and the catch answers JS with code
            // 0.
            Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
            intent.putExtras(bundle);
            // Launches with request code 0. onActivityResult handles every result the listener
            // forwards, but only a failed result of request 0 is answered with code 0.
            getCurrentActivity().startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (gStartMoxieSDKCallback != null) {
                // Error answer: code 0, empty taskType, taskId and account, and the exception
                // message in the message slot.
                gStartMoxieSDKCallback.invoke(0, "", "", e.getMessage(), "");
            }
        }
    }

    //魔蝎返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Null data, null extras or a result lacking a key throw and are caught; for request 0
            // JS then gets code 0. An empty result is skipped and the callback is not invoked.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            MXLog.e(TAG, "startMoxieSDK onActivityResult result=" + result);
            if (!TextUtils.isEmpty(result)) {
                // The result must be JSON holding code, taskType, taskId, account and message; any
                // missing key throws and is handled below.
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                String taskType = jsonObject.getString("taskType").toLowerCase();
                // The comparison ignores case after lowercasing, so "OnlineBank" turns into
                // "bank"; other task types go to JS lowercased.
                if (taskType.equalsIgnoreCase("onlinebank")) {
                    taskType = "bank";
                }
                String task = jsonObject.getString("taskId"); //任务id
                String account = jsonObject.getString("account");
                String message = jsonObject.getString("message"); //message:错误描述

                if (gStartMoxieSDKCallback != null) {
                    gStartMoxieSDKCallback.invoke(code, taskType, task, message, account);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Results for other request codes, such as WelvaRexBridge's 100 and 101 that reach
            // this listener too, only print their exception and send nothing to JS.
            if (requestCode == 0 && gStartMoxieSDKCallback != null) {
                gStartMoxieSDKCallback.invoke(0, "", "", e.getMessage(), "");
            }
        }
    }
}
