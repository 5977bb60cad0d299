package com.zenlalio.advert.util.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.zenlalio.advert.download.DownloadTask;

import java.io.File;

/**
 * Screen sizes, network state and installed-package checks for the advert screens, and the
 * advert cache files.
 */
public final class DeviceUtils {
	private final File cacheDir;

	/** An instance names files in the app's cache directory. */
	public DeviceUtils(Context context) {
		this.cacheDir = new File(context.getCacheDir(), "advert");
		this.cacheDir.mkdirs();
	}

	/** The cache file for a key; the key's hash keeps the name file-safe. */
	public File getCacheFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * For TextView.setTextSize, which takes sp and applies density and font scale itself.
	 */
	public static float scaleTextSize(Context context, float sp) {
		return sp;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/** True when the package is installed with a lower version code than versionCode. */
	public static boolean needsUpdate(Context context, String packageName, int versionCode) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info != null && info.versionCode < versionCode;
	}

	/** 0: not installed, 1: installed and older than versionCode, 2: installed and current. */
	public static int buildResPath(Context context, String packageName, int versionCode, int resId) {
		if (!isInstalled(context, packageName)) {
			return 0;
		}
		return needsUpdate(context, packageName, versionCode) ? 1 : 2;
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** Opens the system installer on the task's downloaded file. */
	public static void installApk(Context context, DownloadTask task) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(task.getFilePath())),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The device id sent with advert requests. */
	public static String getSerialNumber(Context context) {
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMobileType() {
		return Build.MODEL;
	}

	/** The host app's version name, "" when unknown. */
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context, context.getPackageName());
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
