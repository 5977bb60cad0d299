// Stand-in for the EventAgent class of an analytics SDK (com.analytics.agent): records what it is given as a log line.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public final class EventAgent {
	private static final String TAG = "com.analytics.agent.EventAgent";

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + count);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		Log.i(TAG, "onEventBegin " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		Log.i(TAG, "onEventEnd " + eventId + " " + label);
	}
}
