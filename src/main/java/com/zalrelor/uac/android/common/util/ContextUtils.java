package com.zalrelor.uac.android.common.util;

import android.content.Context;

/**
 * Holds the application context the SDK was created with.
 */
public class ContextUtils {
	private static Context context = null;

	public static void setContext(Context context) {
		ContextUtils.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
