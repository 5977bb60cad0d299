// Stand-in for an obfuscated analytics SDK (com.a.a.f): records what it is given as a log line.
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class f {
	private static final String TAG = "com.a.a.f";

	/** Set-up with the app key. */
	public static void a(Context context, String appKey, boolean flag) {
		Log.i(TAG, "init " + appKey + " " + flag);
	}

	public static void a(int value) {
		Log.i(TAG, "setting " + value);
	}

	public static void a(Context context, int value) {
		Log.i(TAG, "setting " + value);
	}

	/** A page or activity starts. */
	public static void a(Context context) {
		Log.i(TAG, "start " + context.getClass().getName());
	}

	/** A page or activity stops. */
	public static void b(Context context) {
		Log.i(TAG, "stop " + context.getClass().getName());
	}

	public static void a(Context context, String eventId, String label, int count) {
		Log.i(TAG, "event " + eventId + " " + label + " " + count);
	}

	/** A timed event begins. */
	public static void a(Context context, String eventId, String label) {
		Log.i(TAG, "event begin " + eventId + " " + label);
	}

	/** A timed event ends. */
	public static void b(Context context, String eventId, String label) {
		Log.i(TAG, "event end " + eventId + " " + label);
	}
}
