package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with each account request.
 */
public class SystemUtils {

	/** The device's Android id, or "" when it cannot be read. */
	public static String getDeviceId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** The client type named in requests. */
	public static String getDeviceType() {
		return "android";
	}

	/** "wifi", "mobile", another type name in lower case, or "" when offline. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) return "";
		if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "mobile";
		return String.valueOf(info.getTypeName()).toLowerCase();
	}

	public static boolean isConnectNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) return null;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
