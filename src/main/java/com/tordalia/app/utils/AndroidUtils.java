/*
 * Static helpers: device identifiers that fall back to "" on any exception, a blank-string check,
 * dp to pixel conversion, and launching the installer for an apk file.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 设备信息和常用工具
 */
public class AndroidUtils {

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission, gives "", but a null from the manager
			// is returned unchanged.
			return tm.getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// A missing WifiManager or any other exception gives "".
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isStringEmpty(String s) {
		// Same rule as CheckUtil, where whitespace-only text also counts as empty.
		return CheckUtil.isStringEmpty(s);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
		// density 1.5 and 7 dp give 10.5 + 0.5 = 11.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 打开安装界面安装下载好的apk */
	public static void update(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Points the installer at a file URI for the given path.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Needed so a Context that is not an Activity can start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
