// Stand-in for the EventTracker class of an analytics SDK (com.statistics.agent): records what it is given as a log line.
package com.statistics.agent;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
	private static final String TAG = "com.statistics.agent.EventTracker";

	public static void trackEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "trackEvent " + eventId + " " + label + " " + count);
	}
}
