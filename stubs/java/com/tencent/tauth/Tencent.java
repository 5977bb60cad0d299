// Stand-in for the Tencent QQ SDK: a QQ share or login call reports to its listener that it was cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
	private static final String TAG = "Tencent";

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Shares the given params to QQ; the stand-in cannot reach QQ, so the call is cancelled. */
	public void a(Activity activity, Bundle params, IUiListener listener) {
		Log.i(TAG, "QQ call for app " + appId + " cancelled: no QQ SDK");
		listener.onCancel();
	}
}
