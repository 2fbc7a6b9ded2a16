/*
 * Decides which React Native JS bundle file is on disk and switches the running React instance
 * over to a new one. Creating the manager computes paths for the stored bundle version and then
 * runs init. On a first run or app upgrade, init clears the data directory and unpacks bundle.zip
 * from the assets; otherwise it applies a pending cached update on the main thread. Downloaded
 * zips are saved under version-named directories, and reloadJsBundle unzips them and swaps the
 * bundle loader by reflection. Version records live in the profile through VersionManager, and
 * "key_reload_type" marks a pending update until a reload succeeds.
 */
package com.ralvetec.hotdog.bundle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.cxxbridge.JSBundleLoader;
import com.ralvetec.hotdog.HotdogManager;
import com.ralvetec.hotdog.utils.CommonUtils;
import com.ralvetec.hotdog.utils.ErrorHandle;
import com.ralvetec.hotdog.utils.FileUtils;
import com.ralvetec.hotdog.utils.IOUtils;
import com.ralvetec.hotdog.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * bundle管理器
 * <p>
 */
public class ReactBundleManager {
    private static final String TAG = "ReactBundleManager";

    /**
     * Placeholder token in the path templates below; a concrete path comes from replacing it with
     * a version, e.g. version 1.2.0 turns BUNDLE_FILE_TEMP_PATH into
     * DATA_PATH/1.2.0/index.android.bundle.
     */
    public static final String VERSION = "{version}";
    /**
     * Static initialization already calls HotdogManager, so this class must not load before
     * Hotdog.init has stored the context.
     */
    public static final String DATA_PATH = HotdogManager.get().getApplicationContext().getFilesDir().getAbsolutePath() + "/react_native";
    //当前bundle的版本号
    public static String CURRENT_BUNDLE_VERSION;
    public static final String BUNDLE_NAME = "bundle.zip";
    /**
     * Read once when the class loads, so a cache version written to the profile later is not seen
     * here or in the BUNDLE_CACHE_* paths built from it.
     */
    public static final String CACHE_VERSION = HotdogManager.get().getProfile().getString("key_cache_bundle_version", "");
    public static final String BUNDLE_ZIP_DIR_TEMP_PATH = DATA_PATH + File.separator + VERSION;
    /**
     * The zip is kept as a dot-prefixed ".bundle.zip" inside its version directory, next to the
     * extracted index.android.bundle.
     */
    public static final String BUNDLE_ZIP_FILE_TEMP_PATH = BUNDLE_ZIP_DIR_TEMP_PATH + File.separator + "." + BUNDLE_NAME;
    public static final String BUNDLE_FILE_TEMP_PATH = BUNDLE_ZIP_DIR_TEMP_PATH + File.separator + "index.android.bundle";
    public static final String BUNDLE_DIFF_FILE_TEMP_PATH = BUNDLE_ZIP_DIR_TEMP_PATH + File.separator + ".bundle.diff";
    /**
     * Set by the constructor from the stored bundle version; on a first run, init overwrites these
     * three paths with the installed app version.
     */
    public static String BUNDLE_DIR_PATH;
    public static String BUNDLE_ZIP_PATH;
    public static String BUNDLE_FILE_PATH;
    public static final String BUNDLE_CACHE_DIR_PATH = BUNDLE_ZIP_DIR_TEMP_PATH.replace(VERSION, CACHE_VERSION);
    public static final String BUNDLE_CACHE_FILE_PATH = BUNDLE_ZIP_FILE_TEMP_PATH.replace(VERSION, CACHE_VERSION);
    public static final String BUNDLE_CACHE_INDEX_FILE_PATH = BUNDLE_FILE_TEMP_PATH.replace(VERSION, CACHE_VERSION);
    private static ReactBundleManager INSTANCE = null;
    private ReactNativeHost mReactNativeHost;

    /**
     * Runnables posted here run on the main thread, after the call that posted them has returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true once onJSBundleLoaded has started initial context creation, so repeated calls
     * start it only once; a reload attempt clears it.
     */
    private AtomicBoolean mContextCreating = new AtomicBoolean(false);

    private ReactBundleManager(ReactNativeHost host) {
        mReactNativeHost = host;
        // When no bundle version is stored, this falls back to the stored app version, and to ""
        // on a fresh install.
        CURRENT_BUNDLE_VERSION = VersionManager.getCurrentBundleVersion();
        BUNDLE_DIR_PATH = BUNDLE_ZIP_DIR_TEMP_PATH.replace(VERSION, CURRENT_BUNDLE_VERSION);
        BUNDLE_ZIP_PATH = BUNDLE_ZIP_FILE_TEMP_PATH.replace(VERSION, CURRENT_BUNDLE_VERSION);
        BUNDLE_FILE_PATH = BUNDLE_FILE_TEMP_PATH.replace(VERSION, CURRENT_BUNDLE_VERSION);

        init();
    }

    /**
     * Only the first call builds the instance; later calls ignore host and return the existing
     * one, and get() returns null until this has run.
     */
    public static ReactBundleManager create(ReactNativeHost host) {
        if (INSTANCE == null) {
            INSTANCE = new ReactBundleManager(host);
        }
        return INSTANCE;
    }

    public static ReactBundleManager get() {
        return INSTANCE;
    }

    public void init() {
        String appVersion = CommonUtils.getAppVersion();
        String cacheAppVersion = VersionManager.getCurrentAppVersion();
        // A first run means no app version is stored, or the stored one is lower than the
        // installed one, e.g. stored 1.2 and installed 1.3 makes compareVersion return true.
        if (TextUtils.isEmpty(cacheAppVersion) || VersionManager.compareVersion(cacheAppVersion, appVersion)) {//第一次打开
            LogUtils.d(TAG, "第一次打开");
            try {
                // Removes every previously extracted bundle and forgets the cache version; a
                // failure is only printed, so the asset copy still goes ahead.
                FileUtils.delDir(new File(DATA_PATH));
                HotdogManager.get().getProfile().edit().remove("key_cache_bundle_version").apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //初始化需要用到的其他环境变量
            BUNDLE_DIR_PATH = BUNDLE_ZIP_DIR_TEMP_PATH.replace(VERSION, appVersion);
            BUNDLE_ZIP_PATH = BUNDLE_ZIP_FILE_TEMP_PATH.replace(VERSION, appVersion);
            BUNDLE_FILE_PATH = BUNDLE_FILE_TEMP_PATH.replace(VERSION, appVersion);


            // Prepares the target before copyBundle opens BUNDLE_ZIP_PATH for writing.
            FileUtils.createFileIfNeed(BUNDLE_ZIP_PATH);
            //拷贝资源文件bundle.zip到对应的位置，失败时不重置版本，下次打开再拷贝
            if (!copyBundle()) {
                return;
            }

            //解压bundle.zip到对应的位置
            FileUtils.unZipFile(BUNDLE_ZIP_PATH, BUNDLE_DIR_PATH);
            //重新初始化版本号
            VersionManager.resetVersion(appVersion);
        } else {
            //判断是否有待生效的更新
            if (HotdogManager.get().getProfile().contains("key_reload_type")) {
                //不是第一次打开app
                LogUtils.d(TAG, "不是第一次打开");
                // Only the presence of the reload flag is checked here, not its value, so a
                // pending update of any type is applied at startup.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //解压缓存的bundle
                        FileUtils.unZipFile(BUNDLE_CACHE_FILE_PATH, BUNDLE_CACHE_DIR_PATH);
                        // Uses the BUNDLE_CACHE_* paths fixed when the class loaded.
                        boolean result = onJSBundleLoaded(mReactNativeHost.getReactInstanceManager(), BUNDLE_CACHE_INDEX_FILE_PATH);
                        // On failure the reload flag stays set, so the next launch tries the
                        // cached bundle again.
                        if (result) {
                            updateBundleVersion();
                            //重置
                            clear();
                        }
                    }
                });
            }
        }


    }

    /**
     * Makes the cache version current and appends it to the history if it is not there yet; an
     * empty cache version leaves the profile unchanged.
     */
    private void updateBundleVersion() {
        String version = VersionManager.getCacheBundleVersion();
        if (!TextUtils.isEmpty(version)) {
            //设置bundle版本号
            VersionManager.addNewVersion(version);
        }
    }

    /**
     * Only reload type "1" triggers a reload here, and only while the app is in the background;
     * the default "none" does nothing.
     */
    public void onActivityStop() {
        String reloadType = HotdogManager.get().getProfile().getString("key_reload_type", "none");
        String cacheVersion = VersionManager.getCacheBundleVersion();
        if ("1".equalsIgnoreCase(reloadType) && HotdogManager.get().isAppBackground()) {
            reloadJsBundle(cacheVersion, reloadType);
        }
    }

    /**
     * Writes to DATA_PATH/v/.bundle.zip, the same file that reloadJsBundle later unzips for
     * version v.
     */
    public boolean saveBundle(byte[] source, String v) {
        return FileUtils.saveByte(source, BUNDLE_ZIP_FILE_TEMP_PATH.replace(VERSION, v));
    }

    /**
     * Writes the patch as .bundle.diff in the same version directory as the zip.
     */
    public boolean savePatch(byte[] source, String v) {
        return FileUtils.saveByte(source, BUNDLE_DIFF_FILE_TEMP_PATH.replace(VERSION, v));
    }

    /**
     * Uses CURRENT_BUNDLE_VERSION unless it is the empty string, then resolves the file, possibly
     * rolling back. If no version has a file, it wipes all version keys and reruns init as a first
     * run to rebuild from the assets. Any exception yields "".
     */
    public String getBundlePath() {
        try {
            String v = "".equals(CURRENT_BUNDLE_VERSION) ? VersionManager.getCurrentBundleVersion() : CURRENT_BUNDLE_VERSION;
            String path = getBundlePathWithCheck(v);
            if ("".equals(path)) {
                VersionManager.clearAll();
                init();
                // After clearAll and a successful first-run copy, resetVersion has set the bundle
                // version to the installed app version, so this points at the freshly unpacked
                // bundle.
                path = BUNDLE_FILE_TEMP_PATH.replace(VERSION, VersionManager.getCurrentBundleVersion());
            }
            return path;
        } catch (Exception e) {
            ErrorHandle.handle(TAG, e);
            return "";
        }
    }

    /**
     * Recursive: returns the file's absolute path if the file exists. Otherwise it rolls back to
     * the second-to-last history entry and tries again, e.g. history "1.0,1.1," with 1.1 missing
     * rolls back to 1.0 and checks 1.0's file. It ends with "" once the history has at most one
     * entry.
     */
    private String getBundlePathWithCheck(String v) {
        try {
            if (v == null || "".equals(v.trim())) {
                return "";
            }
            File file = new File(BUNDLE_FILE_TEMP_PATH.replace(VERSION, v));
            if (FileUtils.isFile(file)) {
                return file.getAbsolutePath();
            } else {
                String lastVersion = VersionManager.getLastBundleVersion();
                VersionManager.rollbackVersion(lastVersion);
                return getBundlePathWithCheck(lastVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only runs when canReloadBundle allows the given type. It unzips the saved zip of
     * cacheVersion into its directory, then swaps the loader on the main thread and records the
     * version on success.
     */
    public void reloadJsBundle(final String cacheVersion, final String reloadType) {
        if (canReloadBundle(reloadType)) {
            FileUtils.createPathIfNeed(BUNDLE_ZIP_DIR_TEMP_PATH.replace(VERSION, cacheVersion));
            FileUtils.unZipFile(BUNDLE_ZIP_FILE_TEMP_PATH.replace(VERSION, cacheVersion), BUNDLE_ZIP_DIR_TEMP_PATH.replace(VERSION, cacheVersion));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean result = onJSBundleLoaded(mReactNativeHost.getReactInstanceManager(), BUNDLE_FILE_TEMP_PATH.replace(VERSION, cacheVersion));
                    if (result) {
                        updateBundleVersion();
                        //重置
                        clear();
                    }

                }
            });
        }
    }


    /**
     * Copies the asset bundle.zip to BUNDLE_ZIP_PATH; any exception is printed and makes the
     * result false.
     */
    private boolean copyBundle() {
        boolean isCopySuccess = false;
        try {
            InputStream inputStream = HotdogManager.get().getApplicationContext().getAssets().open(BUNDLE_NAME);
            if (inputStream == null) {
                throw new RuntimeException("bundle not found, make sure assets have bundle.zip");
            }
            FileOutputStream fos = new FileOutputStream(new File(BUNDLE_ZIP_PATH));
            isCopySuccess = FileUtils.copy(inputStream, fos);
            IOUtils.silentCloseCloseable(fos);
            IOUtils.silentCloseCloseable(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCopySuccess;
    }

    /**
     * 是否可以更新bundle
     *
     * @param reloadType
     * @return
     */
    private boolean canReloadBundle(final String reloadType) {
        // "0" allows a reload at any time, "1" only while the app is in the background, and any
        // other value never; the comparison ignores case.
        return "0".equalsIgnoreCase(reloadType) || ("1".equalsIgnoreCase(reloadType) && HotdogManager.get().isAppBackground());
    }

    /**
     * 清理
     */
    private void clear() {
        // Dropping the flag stops init and onActivityStop from applying the same update again.
        HotdogManager.get().getProfile().edit().remove("key_reload_type").apply();
    }

    /**
     * 强制reload js bundle
     *
     * @param reactInstanceManager ReactInstanceManager node controller
     * @param bundleUrl            js bundle path uri
     */
    private boolean onJSBundleLoaded(ReactInstanceManager reactInstanceManager,
                                     String bundleUrl) {
        // Starts true, so a call that only triggers context creation and then recurses returns
        // that recursive result.
        boolean success = true;
        if (reactInstanceManager == null || TextUtils.isEmpty(bundleUrl)) {
            return false;
        }
        // If the initial context has not started, creation is kicked off at most once through
        // mContextCreating. The method then calls itself, so the else branch does the loader swap
        // once creation has begun.
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            if (!mContextCreating.getAndSet(true)) {
                reactInstanceManager.createReactContextInBackground();
            }
            success = onJSBundleLoaded(reactInstanceManager, bundleUrl);
        } else {
            try {
                Class<?> rIManagerClazz = reactInstanceManager.getClass();
                // mBundleLoader and recreateReactContextInBackground are private members of
                // ReactInstanceManager. If either cannot be found, the Throwable handler returns
                // false and the reload flag is kept.
                Field field = rIManagerClazz.getDeclaredField("mBundleLoader");
                field.setAccessible(true);
                field.set(reactInstanceManager,
                        JSBundleLoader.createFileLoader(bundleUrl));


                Method method = rIManagerClazz.getDeclaredMethod("recreateReactContextInBackground");
                method.setAccessible(true);
                method.invoke(reactInstanceManager);
                // Cleared on both outcomes so a later call can start context creation again.
                mContextCreating.set(false);
            } catch (Throwable e) {
                ErrorHandle.handle(TAG, e);
                mContextCreating.set(false);
                success = false;
            }
        }
        return success;
    }
}
