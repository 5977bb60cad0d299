// Stand-in for the Mapbar cell location SDK: reports Android's last known network location, when there is one, and nothing else.
package com.mapbar.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

public class CellLocationProvider {
	private static final String TAG = "CellLocationProvider";

	private final Context context;
	private LocationListener listener;

	public CellLocationProvider(Context context) {
		this.context = context;
	}

	public void a(LocationListener listener) {
		this.listener = listener;
	}

	/** Starts: the listener gets the last known network location at once, if there is one. */
	public void a() {
		LocationListener target = listener;
		if (target == null) {
			return;
		}
		Location location = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (RuntimeException e) {
			// No permission or no network provider: there is no fix to report.
			Log.i(TAG, "no location: " + e);
		}
		if (location != null) {
			target.onLocationChanged(location);
		}
	}

	/** Stops: nothing more is reported. */
	public void b() {
		listener = null;
	}
}
