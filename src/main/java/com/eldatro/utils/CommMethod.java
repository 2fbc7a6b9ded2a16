/*
 * Static helpers that read device, network, package and location details from Android system
 * services, convert dips to pixels, show centered toasts, read and write one private preferences
 * file, and compare dotted version strings. The identity, network and package readers catch any
 * exception and return a fallback ("", 0, "?" or null) instead of throwing. Several of them pass
 * nullable platform values through getUnnullString so callers get "" rather than null. The only
 * shared state is the preferences file name and the public number format.
 */
package com.eldatro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.text.DecimalFormat;

public class CommMethod {
	
	//shared preferences名称
	private static String SHARED_PREFERENCES_NAME = "Knowme";

	// 两位小数
	public static DecimalFormat mDFormat = new DecimalFormat("#0.00");

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty here, so "  " returns true, unlike
		// TextUtils.isEmpty used in compareVersion.
		return null == str || str.trim().length() == 0;
	}

	/** 取得手机的IMEI号 */
	public static String getSysIMEI(Context ctx) {
		if (ctx == null) {
			return "";
		}
		String out = "";
		// Any exception is swallowed and leaves out as "", so callers cannot tell a failure from
		// an absent value; the IMSI and phone readers below behave the same way.
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			out = CommMethod.getUnnullString(tm.getDeviceId());
		} catch (Exception e) {
		}
		return out;
	}

	/** 取得手机的IMSI号 */
	public static String getSysIMSI(Context ctx) {
		if (ctx == null) {
			return "";
		}
		String out = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			out = CommMethod.getUnnullString(tm.getSubscriberId());
		} catch (Exception e) {
		}
		return out;
	}

	/** 取得手机号码 */
	public static String getSysPhone(Context ctx) {
		if (ctx == null) {
			return "";
		}
		String out = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			out = CommMethod.getUnnullString(tm.getLine1Number());
		} catch (Exception e) {
		}
		return out;
	}

	/** 取得手机的cid和lac，用逗号分隔，如果拿不到返回"" */
	public static String getCidAndLac(Context ctx) {
		if (ctx == null) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The cast assumes a GSM cell; any other CellLocation type makes it throw, which is
			// caught and yields "". Example: cid 4321 and lac 56 give "4321,56".
			GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();
			if (gcl != null) {
				int cid = gcl.getCid();
				int lac = gcl.getLac();
				return String.valueOf(cid) + "," + String.valueOf(lac);
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** 取得手机的型号 */
	public static String getSysModel() {
		return CommMethod.getUnnullString(Build.MODEL);
	}

	/** 取得手机的os版本 */
	public static String getOsVersion() {
		return CommMethod.getUnnullString(Build.VERSION.RELEASE);
	}

	/** 取得android id */
	public static String getAndroidId(Context ctx) {
		String returnStr = "";
		try {
			// A null context gives ""; the platform value itself is returned as is, not passed
			// through getUnnullString.
			returnStr = ctx == null ? "" : Settings.Secure.getString(
					ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return returnStr;
	}

	/** 取得网络运营商编号 */
	public static int getProviderType(Context ctx) {
		// getSysIMSI returns "" on any failure, and "" starts with none of the prefixes, so the
		// result is then 0 rather than an exception.
		String simSerial = CommMethod.getSysIMSI(ctx);
		if (simSerial.startsWith("46000") || simSerial.startsWith("46002")
				|| simSerial.startsWith("46007")) {
			// 中国移动
			return 1;
		} else if (simSerial.startsWith("46001")) {
			// 中国联通
			return 2;
		} else if (simSerial.startsWith("46003")) {
			// 中国电信
			return 3;
		}
		return 0;
	}

	public static void launchBrowser(Context context, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		try {
			it.setData(Uri.parse(url));
			// Failures such as no activity able to handle the URI, or a null context, are only
			// printed, so the call returns silently.
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取版本编号，出错时返回0
	 */
	public static int getVersionCode(Context ctx) {
		try {
			// Any failure, including a null context, falls through to return 0.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取版本名称，出错时返回空字符串
	 */
	public static String getVersionName(Context ctx) {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			return pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 取得网络类型，wifi或2g,3g,4g
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = mConnectivity.getActiveNetworkInfo();

			// "-" means no active or no connected network; "?" means a mobile subtype not listed,
			// a connection that is neither Wi-Fi nor mobile (falling through to the final return),
			// or an exception.
			if (info == null || !info.isConnected()) {
				return "-";
			}

			// NetworkInfo不为null开始判断网络类型
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {

				return "WIFI";

			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

				// Subtypes are bucketed by generation; a mobile connection with any subtype not
				// listed lands in default.
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return "2G";

				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return "3G";

				case TelephonyManager.NETWORK_TYPE_LTE:
					return "4G";

				default:
					return "?";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "?";
	}

	/**
	 * 取得网卡mac地址
	 */
	public static String getMacAddr(Context ctx) {
		if (ctx == null) {
			return "";
		}
		String out = "";
		try {
			WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			String mac = null;
			if (wi != null) {
				mac = wi.getMacAddress();
			}
			out = CommMethod.getUnnullString(mac);
		} catch (Exception e) {
		}
		return out;
	}

	public static String getBSSID(Context ctx) {
		String out = "";
		try {
			WifiManager mWifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			String netMac = null;
			// When Wi-Fi is off the BSSID is not read and "" is returned; a null context throws
			// inside the try and also yields "".
			if (mWifi.isWifiEnabled()) {
				WifiInfo info = mWifi.getConnectionInfo();
				if (info != null) {
					netMac = info.getBSSID();
				}
			}
			out = CommMethod.getUnnullString(netMac);
		} catch (Exception e) {
		}
		return out;
	}

	/**
	 * 取得地理位置
	 */
	public static Location getLocation(Context ctx) {
		Location out = null;
		try {
			LocationManager lm = (LocationManager) ctx
					.getSystemService(Context.LOCATION_SERVICE);
			// The GPS fix is preferred and the network provider's last fix is used only when GPS
			// has none; null comes back when both lack one or the lookup throws. Only cached fixes
			// are read, with no new location request.
			out = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (out == null) {
				out = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
		}
		return out;
	}

	public static void showCenterToast(Context ctx, String message) {
		Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		// Zero offsets place the toast at the exact screen center.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showCenterToast(Context ctx, String message, int duration) {
		Toast toast = Toast.makeText(ctx, message, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * This overload takes a string resource id, not the text itself.
	 */
	public static void showCenterToast(Context ctx, int message) {
		Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static int convertDipToPixels(Context ctx, int dips) {
		if (ctx == null) {
			return dips;
		}
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 7 dips
		// at density 1.5 give 10.5, plus 0.5 is 11.0, so 11. A null context returns dips
		// unchanged.
		return (int) (dips * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getUnnullString(String str) {
		return str == null ? "" : str;
	}
	
	public static String getSharedPreferValue(Context context, String key, String defValue) {
		// Reads the same private "Knowme" file that setSharedPreferValue writes; there is no try,
		// so a null context throws.
		SharedPreferences sf = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sf.getString(key, defValue);
	}
	
	private static void setSharedPreferValue(Context context, String key, String value) {
		SharedPreferences sf = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// commit writes synchronously before returning.
		sf.edit().putString(key, value).commit();
	}
	
	/**
	 * 比较版本号，X.X.X 数字方式比较
	 * @param last 最后版本号
	 * @param curr 当前版本号
	 * @return 大于则返回true，否则返回false
	 */
	public static boolean compareVersion(String last, String curr) {
		boolean flag = false;
		// Either side null or empty returns false.
		if (TextUtils.isEmpty(last) || TextUtils.isEmpty(curr)) {
			return false;
		}
		String [] lastList = last.split("\\.");
		String [] currList = curr.split("\\.");
		// Only exact three-part versions are compared, so "1.2" against "1.2.0" returns false. A
		// non-numeric part makes parseInt throw NumberFormatException, which is not caught here.
		// Example: "1.2.10" against "1.2.9" ties on the first two parts, then 10 > 9 returns true;
		// equal versions return false.
		if (lastList.length == 3 && currList.length == 3) {
			if ((Integer.parseInt(lastList[0]) > Integer.parseInt(currList[0]))) {
				flag = true;
			} else if (Integer.parseInt(lastList[0]) == Integer.parseInt(currList[0])) {
				if (Integer.parseInt(lastList[1]) > Integer.parseInt(currList[1])) {
					flag = true;
				} else if (Integer.parseInt(lastList[1]) == Integer.parseInt(currList[1])) {
					if (Integer.parseInt(lastList[2]) > Integer.parseInt(currList[2])) {
						flag = true;
					}
				}
			}
		}
		
		return flag;
	}
	

}
