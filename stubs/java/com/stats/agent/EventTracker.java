// Stand-in for the EventTracker class of an analytics SDK (com.stats.agent): records what it is given as a log line.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
	private static final String TAG = "com.stats.agent.EventTracker";

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + count);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		Log.i(TAG, "onEventBegin " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		Log.i(TAG, "onEventEnd " + eventId + " " + label);
	}

	public static void trackEvent(Context context, String eventId, String label) {
		Log.i(TAG, "trackEvent " + eventId + " " + label);
	}
}
