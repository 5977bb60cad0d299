/*
 * Static wrappers around android.util.Log that write every message under the "advert" tag, putting
 * the caller's tag and a space in front when one is given. While the shared enabled flag is false
 * nothing is logged and each method returns -1 instead of Log's result.
 */
package com.zenlalio.advert.common;

import android.util.Log;

public final class AdvertLogger {
	public static boolean enabled = false;

	public static int logDebug(String debugStatement) {
		if (enabled) {
			return Log.d("advert", debugStatement);
		}
		return -1;
	}

	public static int logDebugTagged(String tag, String debugStatement) {
		if (enabled) {
			return Log.d("advert", tag + " " + debugStatement);
		}
		return -1;
	}

	public static int logError(String error) {
		if (enabled) {
			return Log.e("advert", error);
		}
		return -1;
	}

	public static int logInfo(String tag, String msg) {
		if (enabled) {
			return Log.i("advert", tag + " " + msg);
		}
		return -1;
	}

	public static int logErrorTagged(String tag, String error) {
		if (enabled) {
			return Log.e("advert", tag + " " + error);
		}
		return -1;
	}
}
