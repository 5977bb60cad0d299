package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread (posted to the main thread).
 */
public class ToastHelper {
	private static final ToastHelper instance = new ToastHelper();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ToastHelper getInstance() {
		return instance;
	}

	public void shortToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public void shortToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public void longToast(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private void show(final Context context, final String text, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
