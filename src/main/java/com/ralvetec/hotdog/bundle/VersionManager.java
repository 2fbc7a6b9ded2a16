/*
 * Keeps version records in the shared profile: the current bundle version, the installed app
 * version, a comma-terminated history of bundle versions such as "1.0,1.1,", and a pending cache
 * version. ReactBundleManager uses them to build paths. It appends after a successful reload,
 * resets on a first run and rolls back when a bundle file is missing. compareVersion orders
 * versions for upgrade detection and for placing a rolled-back version.
 */
package com.ralvetec.hotdog.bundle;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvetec.hotdog.HotdogManager;
import com.ralvetec.hotdog.utils.ErrorHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersionManager {
    private static final String TAG = VersionManager.class.getSimpleName();

    public static String getCurrentBundleVersion() {
        return HotdogManager.get().getProfile().getString("key_bundle_version", getCurrentAppVersion());
    }

    /**
     * Returns the entry before the newest, e.g. "1.0,1.1," gives 1.0; the trailing comma adds no
     * empty element because split drops trailing empty strings.
     */
    public static String getLastBundleVersion() {
        List<String> list = getAllBundleVersion();
        if (list.size() <= 1) {
            return "";
        }
        return list.get(list.size() - 2);
    }

    public static String getCacheBundleVersion() {
        return HotdogManager.get().getProfile().getString("key_cache_bundle_version", "");
    }

    public static String getCurrentAppVersion() {
        return HotdogManager.get().getProfile().getString("key_app_version", "");
    }

    /**
     * An empty stored string yields a one-element list containing "", so callers see size 1 rather
     * than 0.
     */
    public static List<String> getAllBundleVersion() {
        List<String> list = new ArrayList<>();
        String allVersions = HotdogManager.get().getProfile().getString("key_all_bundle_version", "");
        list.addAll(Arrays.asList(allVersions.split(",")));
        return list;
    }

    /**
     * Makes v the sole history entry, the current bundle version and the app version, and drops
     * the cache version; apply writes asynchronously.
     */
    public static boolean resetVersion(String v) {
        try {
            HotdogManager.get().getProfile().edit()
                    .putString("key_bundle_version", v)
                    .putString("key_app_version", v)
                    .putString("key_all_bundle_version", v + ",")
                    .remove("key_cache_bundle_version")
                    .apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes all four keys so each getter falls back to its default.
     */
    public static boolean clearAll() {
        try {
            HotdogManager.get().getProfile().edit()
                    .remove("key_bundle_version")
                    .remove("key_app_version")
                    .remove("key_all_bundle_version")
                    .remove("key_cache_bundle_version")
                    .apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends v only when it is absent, e.g. "1.0," plus 1.1 gives "1.0,1.1,", but always makes v
     * the current version.
     */
    public static boolean addNewVersion(String v) {
        try {
            String allVersions = HotdogManager.get().getProfile().getString("key_all_bundle_version", "");
            SharedPreferences.Editor editor = HotdogManager.get().getProfile().edit();
            if (!hasVersion(v)) {
                //不存在该版本，加入新的版本
                editor.putString("key_all_bundle_version", allVersions + v + ",");
            }
            editor.putString("key_bundle_version", v).apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasVersion(String v) {
        List<String> lists = getAllBundleVersion();
        return lists.contains(v);
    }

    /**
     * If v is in the history, everything after it is cut, e.g. [1.0,1.1,1.2] and 1.1 gives
     * "1.0,1.1,". Otherwise v replaces the first entry that compareVersion ranks higher than v,
     * along with all later entries, e.g. [1.0,1.2] and 1.1 gives "1.0,1.1,". Either way v becomes
     * current.
     */
    public static boolean rollbackVersion(String v) {
        boolean result = false;
        try {
            List<String> list = getAllBundleVersion();
            if (hasVersion(v)) {
                list = list.subList(0, list.indexOf(v) + 1);
            } else {
                int index = 0;
                for (String version : list) {
                    if (compareVersion(v, version)) {
                        break;
                    } else {
                        index++;
                    }
                }
                // subList returns a view backed by the ArrayList, so the add below inserts into
                // that list at index.
                list = list.subList(0, index);
                list.add(v);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String t : list) {
                stringBuilder.append(t).append(",");
            }
            HotdogManager.get().getProfile().edit()
                    .putString("key_all_bundle_version", stringBuilder.toString())
                    .apply();
            HotdogManager.get().getProfile().edit().putString("key_bundle_version", v).apply();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when newVersion is strictly higher. Any text after the first "_" is
     * ignored, and dot-separated parts are compared as integers, e.g. "1.2_beta" vs "1.10" gives
     * true. An empty or non-numeric input gives false.
     */
    public static boolean compareVersion(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        try {
            oldVersion = oldVersion.contains("_") ? oldVersion.split("_")[0] : oldVersion;
            newVersion = newVersion.contains("_") ? newVersion.split("_")[0] : newVersion;
            String[] oldParts = oldVersion.split("\\.");
            String[] newParts = newVersion.split("\\.");
            int length = Math.min(oldParts.length, newParts.length);
            int i =0;
            for (; i < length; i++) {
                if (Integer.parseInt(newParts[i]) - Integer.parseInt(oldParts[i]) == 0) {
                    continue;
                } else {
                    return Integer.parseInt(newParts[i]) - Integer.parseInt(oldParts[i]) > 0;
                }
            }
            // The loop falls through only when all shared parts are equal; then the longer new
            // version counts as higher, e.g. 1.2 vs 1.2.1 gives true and 1.2 vs 1.2 gives false.
            if (i == length && Integer.parseInt(newParts[i-1]) - Integer.parseInt(oldParts[i-1]) == 0) {
                return newParts.length > oldParts.length;
            }
            return Integer.parseInt(newParts[i]) - Integer.parseInt(oldParts[i]) > 0;
        } catch (Exception e) {
            ErrorHandle.handle(TAG,e);
            return false;
        }
    }

}
