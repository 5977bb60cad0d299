// Stand-in for the Umeng update SDK: every check answers "no update" to the update listener.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public final class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	/** The status a check reports when there is no newer version. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	/** Drops the update listener. */
	public static void setDefault() {
		updateListener = null;
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean updateAutoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** No dialog is ever shown, so the dialog listener is not kept. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** There is never an update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
		Log.i(TAG, "showUpdateDialog: no update to show");
	}

	private static void check() {
		Log.i(TAG, "update check: no update");
		UmengUpdateListener listener = updateListener;
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}
}
