// Stand-in for the EventTracker class of an analytics SDK (com.stats.tracker): records what it is given as a log line.
package com.stats.tracker;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
	private static final String TAG = "com.stats.tracker.EventTracker";

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + count);
	}
}
