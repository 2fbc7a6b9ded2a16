/*
 * Exposes an over-the-air JavaScript bundle updater to React Native. checkUpdate sends device and
 * version headers to a server on a worker thread and checks an RSA signature over the sorted
 * response fields. It then routes to a patch update, a full update, a rollback or an app-store
 * redirect. Each download path goes through the shared download Observable on the io scheduler,
 * checks the file's MD5, records the version in HotdogManager's profile and asks
 * ReactBundleManager to reload. Errors reach JavaScript at most once through the stored mCallback,
 * while progress goes out as device events and, optionally, a native progress dialog.
 */
package com.ralvetec.hotdog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralvetec.hotdog.bundle.ReactBundleManager;
import com.ralvetec.hotdog.bundle.VersionManager;
import com.ralvetec.hotdog.proguard.NotProguard;
import com.ralvetec.hotdog.remote.http.HttpUrlConnection;
import com.ralvetec.hotdog.remote.model.BaseResponse;
import com.ralvetec.hotdog.remote.model.DownloadResponse;
import com.ralvetec.hotdog.utils.CommonUtils;
import com.ralvetec.hotdog.utils.ErrorHandle;
import com.ralvetec.hotdog.utils.FileUtils;
import com.ralvetec.hotdog.utils.LogUtils;
import com.ralvetec.hotdog.utils.NetUtils;
import com.ralvetec.hotdog.utils.PatchUtils;
import com.ralvetec.hotdog.utils.RsaUtil;
import com.ralvetec.hotdog.utils.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives as long as the React context, while the dialog fields keep references to whichever
 * activity was current when they were built, so onHostDestroy drops them.
 */
public class HotdogBridge extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private final String TAG = "HotdogBridge";
    /**
     * Callback of the most recent checkUpdate; a newer call replaces it, and invokeCallback clears
     * it after one use so JavaScript gets at most one answer per check.
     */
    private Callback mCallback;
    private ReactApplicationContext mReactContext;
    private AlertDialog.Builder mBuilder;
    /**
     * Last progress value sent; sendEvent skips repeats so identical values are not emitted again.
     * It is read and written only inside UI-thread runnables.
     */
    private float oldPercent = 0;
    private ProgressDialog mProgress;
    /**
     * Whether download shows the native ProgressDialog; each checkUpdate resets it from its map,
     * and the value stays until the next call.
     */
    private boolean nativeProgress = true;

    public HotdogBridge(ReactApplicationContext reactContext) {
        super(reactContext);

        this.mReactContext = reactContext;
        // Registering lets onHostDestroy release the dialog builder and progress dialog that
        // belong to the destroyed activity.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, so JavaScript reaches it as
        // HotdogBridge.
        return TAG;
    }

    @NotProguard
    @ReactMethod
    public void checkUpdate(final ReadableMap readableMap, Callback callback) {
        // Stored before the map is checked, so every later branch, including those on other
        // threads, answers through this callback. A null map leaves it stored but unanswered.
        mCallback = callback;
        if (readableMap != null) {
            final String url = readableMap.getString("url");
            // A manual check skips saving key_reload_type on success and still offers the update
            // dialog when Wi-Fi is required but absent.
            final boolean isManualUpdate = readableMap.hasKey("isManualUpdate") ?
                    readableMap.getBoolean("isManualUpdate") : false;
            final String userId = readableMap.getString("user_id");
            final String channel = readableMap.getString("channel");
            // A missing key means true; only an explicit false hides the native progress dialog.
            nativeProgress = !readableMap.hasKey("nativeProgress") || readableMap.getBoolean("nativeProgress");
            try {
                // The HTTP request and parsing run on the ThreadUtils worker, so the thread
                // calling this method does not wait for the network.
                ThreadUtils.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        // Six headers, matching the initial capacity.
                        HashMap<String, String> head = new HashMap<>(6);
                        head.put("channel", channel);
                        head.put("user_id", userId);
                        head.put("os_type", "android");
                        head.put("js_version", VersionManager.getCurrentBundleVersion());
                        head.put("app_version", CommonUtils.getAppVersion());
                        // The package name is the only header that needs an activity; without one
                        // the check reports an error before any request is sent.
                        if (getCurrentActivity() != null) {
                            head.put("app_code", getCurrentActivity().getPackageName());
                        } else {

                            invokeCallback(createErr("获取包名失败!", new Exception("获取包名失败")));
                            return;
                        }

                        BaseResponse response = HttpUrlConnection.getInstance().get(url, head);
                        WritableMap params = Arguments.createMap();
                        try {
                            // Only a non-empty string body is parsed; any other shape, including a
                            // null response, gets the request-error message.
                            if (response != null && response.data instanceof String && !TextUtils.isEmpty((String) response.data)) {
                                // The body is parsed only after its signature checks out; a
                                // missing sign field or a failed check ends in the same request
                                // error as a bad body.
                                if (signatureVerify(response)) {
                                    JSONObject jsonObject = new JSONObject((String) response.data);
                                    // Branch order matters: a code field marks a server error and
                                    // wins over everything else, then update 0 means nothing to
                                    // do, then type picks the path. A body with none of these
                                    // fields answers nothing.
                                    if (jsonObject.has("code")) {
                                        // The server's msg becomes the error text, while the whole
                                        // JSON goes to ErrorHandle as the Throwable's message.
                                        invokeCallback(createErr(jsonObject.getString("msg"), new Throwable(jsonObject.toString())));
                                    } else if (jsonObject.has("update") && jsonObject.getInt("update") == 0) {//版本已是最新
                                        params.putBoolean("status", true);
                                        params.putString("msg", "已是最新版本");
                                        invokeCallback(params);
                                    } else if (jsonObject.has("type")) {
                                        // For example {"type":2,"update":-1} rolls back,
                                        // {"type":2,"update":1} does a full update, and {"type":4}
                                        // reports an unknown type.
                                        switch (jsonObject.getInt("type")) {
                                            case 1://增量更新
                                                incrementUpdate(jsonObject, isManualUpdate);
                                                break;
                                            case 2://全量更新
                                                if (jsonObject.has("update") && jsonObject.getInt("update") == -1) {
                                                    rollBack(jsonObject);//回滚
                                                } else {
                                                    fullUpdate(jsonObject, isManualUpdate);
                                                }
                                                break;
                                            case 3://应用商店更新
                                                toMarket(jsonObject);
                                                break;
                                            default:
                                                invokeCallback(createErr("更新类型未知!", null));
                                                break;
                                        }
                                    }
                                } else {

                                    invokeCallback(createErr("接口请求异常!", null));
                                }
                            } else {
                                invokeCallback(createErr("接口请求异常!", null));
                            }
                        } catch (Exception e) {

                            // Catches JSON errors from the checks above and exceptions thrown by
                            // signatureVerify.
                            invokeCallback(createErr("结果解析异常!", e));
                        }
                    }
                });
            } catch (Exception e) {

                // Covers only exceptions from the ThreadUtils.run call itself; parsing inside the
                // Runnable reports through its inner catch.
                invokeCallback(createErr("接口请求失败!", e));
            }
        }
    }

    /**
     * 获取自定义版本
     */
    @NotProguard
    @ReactMethod
    public void getVersion(Callback callback) {
        // Answers straight to this callback, not mCallback, with the stored bundle version or null
        // when none has been saved.
        SharedPreferences profile = HotdogManager.get().getProfile();
        callback.invoke(profile.getString("key_bundle_version", null));
    }

    @NotProguard
    private void incrementUpdate(JSONObject jsonObject, final boolean isManualUpdate) {
        try {
            if (jsonObject != null) {
                // network_type 0 allows any connection; any other value requires Wi-Fi before the
                // update proceeds in the normal way.
                final int networkType = jsonObject.getInt("network_type");
                final String patchUrl = jsonObject.getString("patch_url");
                final String reloadType = jsonObject.getString("reload_type");
                final String version = jsonObject.getString("version");
                final int downloadType = jsonObject.getInt("download_type");
                final String message = jsonObject.getString("message");
                final String md5 = jsonObject.getString("md5");
                // Without Wi-Fi and with network_type set, an automatic check stops here without
                // answering the callback, while a manual check still shows the dialog so the user
                // can choose to download.
                if (networkType == 0 || NetUtils.isWifiConnected(getReactApplicationContext())) {
                    // download_type 0 installs without asking; 1 shows a cancellable dialog with a
                    // cancel button; any other value shows a dialog that cannot be cancelled and
                    // whose negative button has an empty label.
                    if (downloadType == 0) {//静默更新
                        toIncrementUpdate(patchUrl, reloadType, version, isManualUpdate, md5);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The builder is shared and reused, so each setter here overwrites
                                // what an earlier dialog configured; with no activity nothing is
                                // shown.
                                createDialogIfNeed();
                                if (mBuilder != null) {
                                    mBuilder.setTitle("更新").setMessage(message)
                                            .setCancelable(downloadType == 1)
                                            .setNegativeButton(downloadType == 1 ? "取消" : "", null)
                                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    toIncrementUpdate(patchUrl, reloadType, version, isManualUpdate, md5);
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }
                        });
                    }
                } else if (isManualUpdate) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createDialogIfNeed();
                            if (mBuilder != null) {
                                // Shown whatever download_type is, even 0, because the user asked
                                // for this check.
                                mBuilder.setTitle("更新").setMessage(message)
                                        .setCancelable(downloadType == 1)
                                        .setNegativeButton(downloadType == 1 ? "取消" : "", null)
                                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                toIncrementUpdate(patchUrl, reloadType, version, isManualUpdate, md5);
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {

            // Also catches missing keys, since every key read above is required.
            invokeCallback(createErr("结果解析异常!", e));
        }
    }

    /**
     * 增量更新bundle
     *
     * @param bundleUrl
     * @param isManualUpdate
     */
    @NotProguard
    private void toIncrementUpdate(final String bundleUrl, final String reloadType, final String version, final boolean isManualUpdate, final String md5) {
        // Each step short-circuits the next: download, activity check, saving the patch against
        // the old version, applying it to produce the new version, then the MD5 check. Work runs
        // on the io scheduler and results arrive on the main thread; any false ends in onNext's
        // failure branch.
        download(bundleUrl).map(new Function<DownloadResponse, Boolean>() {
            @Override
            public Boolean apply(DownloadResponse downloadResponse) throws Exception {
                // The patch base is the last saved bundle version, or the app version string when
                // none is stored, as on a fresh install.
                String oldVersion = HotdogManager.get().getProfile().getString("key_bundle_version", CommonUtils.getAppVersion());
                return downloadResponse != null && downloadResponse.data != null//下载结果
                        && getCurrentActivity() != null//ActivityContext
                        && ReactBundleManager.get().savePatch(downloadResponse.data, oldVersion)//保存patch文件
                        && PatchUtils.patchBundle(oldVersion, version)//patchbundle
                        && verifyBundle(version, md5);//校验
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Success leaves mCallback unanswered and hands over to reloadJsBundle,
                        // after recording the version in key_cache_bundle_version.
                        if (aBoolean) {
                            SharedPreferences.Editor editor = HotdogManager.get().getProfile().edit();
                            // Automatic checks also persist the reload type; manual ones pass it
                            // only to this reload.
                            if (!isManualUpdate) {//手动更新不保存reload_type
                                editor.putString("key_reload_type", reloadType);
                            }
                            editor.putString("key_cache_bundle_version", version).apply();
                            ReactBundleManager.get().reloadJsBundle(version, reloadType);
                        } else {
                            // Removes whatever the failed attempt left in this version's temp
                            // directory.
                            clearBadVersion(version);//清理bad patch
                            invokeCallback(createErr("更新失败!", null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearBadVersion(version);
                        invokeCallback(createErr("未知错误!", e));
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.hide();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // hide keeps the dialog object in mProgress, so the next download shows
                        // the same instance again.
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.hide();
                        }
                    }
                });
    }

    /**
     * 全量更新bundle
     *
     * @param jsonObject
     * @param isManualUpdate
     */
    @NotProguard
    private void fullUpdate(JSONObject jsonObject, final boolean isManualUpdate) {
        try {
            if (jsonObject != null) {
                // Same gating rules as incrementUpdate, but only JSONException is caught here.
                int networkType = jsonObject.getInt("network_type");
                final String bundleUrl = jsonObject.getString("patch_url");
                final String reloadType = jsonObject.getString("reload_type");
                final String version = jsonObject.getString("version");
                final int downloadType = jsonObject.getInt("download_type");
                final String message = jsonObject.getString("message");
                final String md5 = jsonObject.getString("md5");
                if (networkType == 0 || NetUtils.isWifiConnected(getReactApplicationContext())) {
                    if (downloadType == 0) {//静默更新
                        toFullUpdate(bundleUrl, reloadType, version, isManualUpdate, md5);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createDialogIfNeed();
                                if (mBuilder != null) {
                                    mBuilder.setTitle("更新").setMessage(message)
                                            .setCancelable(downloadType == 1)
                                            .setNegativeButton(downloadType == 1 ? "取消" : "", null)
                                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    toFullUpdate(bundleUrl, reloadType, version, isManualUpdate, md5);
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }
                        });
                    }
                } else if (isManualUpdate) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createDialogIfNeed();
                            if (mBuilder != null) {
                                mBuilder.setTitle("更新").setMessage(message)
                                        .setCancelable(downloadType == 1)
                                        .setNegativeButton(downloadType == 1 ? "取消" : "", null)
                                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                toFullUpdate(bundleUrl, reloadType, version, isManualUpdate, md5);
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {

            invokeCallback(createErr("结果解析异常!", e));
        }
    }

    /**
     * 全量更新bundle
     *
     * @param bundleUrl
     * @param isManualUpdate
     */
    @NotProguard
    private void toFullUpdate(final String bundleUrl, final String reloadType, final String version, final boolean isManualUpdate, final String md5) {
        // Unlike the patch path, the file is saved as the complete bundle for the new version, so
        // no old version is read.
        download(bundleUrl).map(new Function<DownloadResponse, Boolean>() {
            @Override
            public Boolean apply(DownloadResponse downloadResponse) throws Exception {
                return downloadResponse != null
                        && downloadResponse.data != null//结果
                        && getCurrentActivity() != null//ActivityContext
                        && ReactBundleManager.get().saveBundle(downloadResponse.data, version)//保存bundle
                        && verifyBundle(version, md5); //校验
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            SharedPreferences.Editor editor = HotdogManager.get().getProfile().edit();
                            if (!isManualUpdate) {//手动更新不保存reload_type
                                editor.putString("key_reload_type", reloadType);
                            }
                            editor.putString("key_cache_bundle_version", version).apply();

                            ReactBundleManager.get().reloadJsBundle(version, reloadType);
                        } else {
                            clearBadVersion(version);//清理bad patch
                            invokeCallback(createErr("更新失败!", null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearBadVersion(version);
                        invokeCallback(createErr("未知错误!", e));
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.hide();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.hide();
                        }
                    }
                });
    }

    @NotProguard
    private void rollBack(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // patch_url here is treated as a full-bundle address, since toRollBack saves the
                // download with saveBundle.
                String bundleUrl = jsonObject.getString("patch_url");
                String version = jsonObject.getString("version");
                String md5 = jsonObject.getString("md5");
                toRollBack(bundleUrl, version, md5);
            } catch (JSONException e) {

                invokeCallback(createErr("结果解析异常!", e));
            }
        }
    }

    @NotProguard
    private void toRollBack(String bundleUrl, final String version, final String md5) {
        // A target version already present is reloaded without any network request.
        if (VersionManager.hasVersion(version)) {
            reloadAndClear(version);
        } else {
            // Same download, save and verify chain as toFullUpdate, but success goes through
            // reloadAndClear instead of a plain reload.
            download(bundleUrl).map(new Function<DownloadResponse, Boolean>() {
                @Override
                public Boolean apply(DownloadResponse downloadResponse) throws Exception {
                    return downloadResponse != null//结果
                            && downloadResponse.data != null//结果
                            && getCurrentActivity() != null//ActivityContext
                            && ReactBundleManager.get().saveBundle(downloadResponse.data, version)//保存bundle
                            && verifyBundle(version, md5); //校验
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                reloadAndClear(version);
                            } else {
                                clearBadVersion(version);//清理bad patch
                                invokeCallback(createErr("更新失败!", null));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            clearBadVersion(version);
                            invokeCallback(createErr("未知错误!", e));
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.hide();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.hide();
                            }
                        }
                    });
        }
    }

    private void reloadAndClear(String version) {
        try {
            // Records the target before reloading; the reload type is fixed to 0 whatever
            // key_reload_type holds.
            HotdogManager.get().getProfile().edit().putString("key_cache_bundle_version", version).apply();
            ReactBundleManager.get().reloadJsBundle(version, "0");
            // rollbackVersion runs before the cleanup task, which calls getAllBundleVersion only
            // when it executes, so the kept directories are those listed after the rollback.
            VersionManager.rollbackVersion(version);

            ThreadUtils.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Deletes entries under DATA_PATH except those named in the version list;
                        // failures are only printed, as the reload has already been requested.
                        FileUtils.delDirExcept(ReactBundleManager.DATA_PATH, VersionManager.getAllBundleVersion());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

            invokeCallback(createErr("更新失败!", e));
        }
    }

    @NotProguard
    private Observable<DownloadResponse> download(final String downloadUrl) {
        // The body runs on each subscription, on the thread chosen by the caller's subscribeOn.
        return Observable.create(new ObservableOnSubscribe<DownloadResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<DownloadResponse> e) throws Exception {
                // Dialog setup is posted to the UI thread; the download below starts without
                // waiting for it.
                if (couldShowProgress()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createProgressIfNeed();
                            if (mProgress != null) {
                                mProgress.setMax(100);
                                mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mProgress.setCancelable(false);
                                mProgress.show();
                            }
                        }
                    });
                }
                // The listener is called during the download; sendEvent moves each value to the UI
                // thread.
                DownloadResponse result = (DownloadResponse) HttpUrlConnection.getInstance().download(downloadUrl, null, new HttpUrlConnection.ProgressListener() {
                    @Override
                    public void onProgress(float percent) {
                        sendEvent(percent);
                    }
                });
                // Emits one result and completes; an exception thrown by the download reaches the
                // subscriber's onError instead.
                e.onNext(result);
                e.onComplete();
            }
        });
    }

    @NotProguard
    private void toMarket(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // download_type here only decides whether the dialog can be cancelled; there is no
                // silent path and no Wi-Fi check.
                int downloadType = jsonObject.getInt("download_type");
                String message = jsonObject.getString("message");
                final String patchUrl = jsonObject.getString("patch_url");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialogIfNeed();
                        if (mBuilder != null) {
                            // An empty patch_url leads to the store page for this package through
                            // a market URI; any other value is opened as given.
                            mBuilder.setTitle("更新").setMessage(message)
                                    .setCancelable(downloadType == 1)
                                    .setNegativeButton(downloadType == 1 ? "取消" : "", null)
                                    .setPositiveButton("".equals(patchUrl) ? "去应用市场" : "去下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // The activity is looked up again at click time
                                                // rather than captured when the dialog was built.
                                                String url = "".equals(patchUrl) ? "market://details?id=" + getCurrentActivity().getPackageName() : patchUrl;
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                getCurrentActivity().startActivity(intent);
                                            } catch (Exception e) {

                                                // Any failure, such as no activity or no app able to
                                                // open the URI, is reported through mCallback if it
                                                // is still pending.
                                                invokeCallback(createErr("跳转应用市场失败，请手动打开!", e));
                                            }
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();

                invokeCallback(createErr("结果解析异常!", e));
            }
        }
    }

    /**
     * Built once against the activity current at that moment and reused until onHostDestroy clears
     * it.
     */
    private void createDialogIfNeed() {
        if (mBuilder == null) {
            if (getCurrentActivity() != null) {
                mBuilder = new AlertDialog.Builder(getCurrentActivity());
            }
        }
    }

    /**
     * Same lazy, single-instance rule as the dialog builder, also cleared in onHostDestroy.
     */
    private void createProgressIfNeed() {
        if (mProgress == null) {
            if (getCurrentActivity() != null) {
                mProgress = new ProgressDialog(getCurrentActivity());
            }
        }
    }

    private boolean couldShowProgress() {
        return nativeProgress;
    }

    /**
     * Returns false unless the response carries a non-empty sign and its data yields a non-empty
     * sorted string. The RSA check then runs on the MD5 of that string with the embedded public
     * key and utf-8.
     */
    private boolean signatureVerify(BaseResponse result) throws Exception {
        if (result != null && !TextUtils.isEmpty(result.sign)) {
            // The cast relies on checkUpdate having confirmed that data is a non-empty String.
            String str = getSortedContent((String) result.data);
            if (!TextUtils.isEmpty(str)) {
                return RsaUtil.verify(CommonUtils.md5(str), result.sign,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCV9NVtntbHbRwoP0WkSsGHCc4Hy5aj84BCfoGg+go/7gJ0AGdrDdSnRDVKsVAaeVSGlI2tzxV34vQobu+RCAMn3Q1KtbSiFxqgaSVUw/5ETCt7CtN5/hbzXumQHNzcns9YQh2pvMvp6F2d+U5vmGgUhQxY0mdFIhkHzYB6jTPg3QIDAQAB",
                        "utf-8");
            }
        }
        return false;
    }

    /**
     * 校验接口md5和文件md5
     *
     * @param version
     * @param md5
     * @return
     * @throws Exception
     */
    private boolean verifyBundle(String version, String md5) throws Exception {
        // The MD5 is computed over the downloaded temp zip for this version. VERSION in the path
        // template is replaced by the version string.
        String currentMd5 = FileUtils.getFileMD5(new File(ReactBundleManager.BUNDLE_ZIP_FILE_TEMP_PATH.replace(ReactBundleManager.VERSION, version)));
        // A null expected md5 fails; the comparison is exact and case-sensitive, so the server's
        // hex case must match what getFileMD5 returns.
        return md5 != null && md5.equals(currentMd5);
    }

    /**
     * 更新失败删除错误目录
     *
     * @param version
     * @return
     */
    private boolean clearBadVersion(String version) {
        // Exceptions are swallowed so the cleanup never replaces the update error reported right
        // after it.
        boolean result = false;
        try {
            result = FileUtils.delDir(new File(ReactBundleManager.BUNDLE_ZIP_DIR_TEMP_PATH.replace(ReactBundleManager.VERSION, version)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the signed content: top-level keys in ascending order, each followed by its value as
     * text. For {"b":1,"a":"x"} the keys sort to a, b and the result is "axb1".
     */
    private String getSortedContent(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                StringBuilder combineSb = new StringBuilder();
                Iterator<String> iterator = jsonObject.keys();
                List<String> keys = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    keys.add(key);
                }
                // Sorting makes the string independent of the key order the JSON object iterates
                // in.
                Collections.sort(keys);
                for (String key : keys) {
                    combineSb.append(key);
                    combineSb.append(jsonObject.getString(key));
                }
                return combineSb.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty input or a parse failure yields an empty string, which signatureVerify treats as a
        // failed check.
        return "";
    }

    /**
     * Drops the action when no activity is attached, so dialog and progress steps are skipped
     * rather than failing.
     */
    void runOnUiThread(Runnable action) {
        if (getCurrentActivity() != null) getCurrentActivity().runOnUiThread(action);
    }

    private void sendEvent(final float percent) {
        Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            try {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only changed values are emitted, each sent to JavaScript as an
                        // MXHotUpdateProgress event carrying the raw value.
                        if (mReactContext != null && oldPercent != percent) {
                            LogUtils.d("download percent", "" + percent);
                            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("MXHotUpdateProgress", percent);
                            oldPercent = percent;

                            if (couldShowProgress() && mProgress != null) {
                                // With max 100, a value of 0.425 becomes (int) 42.5 = 42.
                                mProgress.setProgress((int) (percent * 100));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ErrorHandle.handle(TAG, e);
            }
        }
    }

    /**
     * Clearing mCallback after one call keeps a React Native callback, which may be invoked only
     * once, from being called again.
     */
    private void invokeCallback(WritableMap params) {
        if (mCallback != null) {
            mCallback.invoke(params);
            mCallback = null;
        }
    }

    /**
     * Returns status false with msg; when msg is null the throwable's message is used, or an empty
     * string without a throwable. A non-null throwable is also passed to ErrorHandle.
     */
    private WritableMap createErr(String msg, Throwable throwable) {
        if (throwable != null)
            ErrorHandle.handle(TAG, throwable);

        WritableMap params = Arguments.createMap();
        params.putBoolean("status", false);
        params.putString("msg", msg == null ? throwable == null ? "" : throwable.getMessage() : msg);
        return params;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Drops objects built on the destroyed activity; the next dialog or progress request
        // builds new ones from the then-current activity.
        mProgress = null;
        mBuilder = null;
    }
}
