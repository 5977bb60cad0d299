// Stand-in for the EventTracker class of an analytics SDK (com.analytics.agent): records what it is given as a log line.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
	private static final String TAG = "com.analytics.agent.EventTracker";

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + count);
	}

	public static void track(Context context, String eventId, String label, int count) {
		Log.i(TAG, "track " + eventId + " " + label + " " + count);
	}

	public static void trackEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "trackEvent " + eventId + " " + label + " " + count);
	}
}
