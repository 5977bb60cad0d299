// Stand-in for the EventTracker class of an analytics SDK (com.analytics.tracking): records what it is given as a log line.
package com.analytics.tracking;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
	private static final String TAG = "com.analytics.tracking.EventTracker";

	public static void track(Context context, String eventId, String label, int count) {
		Log.i(TAG, "track " + eventId + " " + label + " " + count);
	}
}
