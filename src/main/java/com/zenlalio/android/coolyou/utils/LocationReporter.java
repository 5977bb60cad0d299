package com.zenlalio.android.coolyou.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mapbar.android.location.CellLocationProvider;

/**
 * Hands the first location fix to a screen's handler as message 10007, whose obj is the place
 * text (the "address" extra, else "latitude,longitude"), and stops the screen's provider. Each
 * reply screen's listener names its provider and handler.
 */
public abstract class LocationReporter implements LocationListener {

	protected abstract CellLocationProvider provider();

	protected abstract Handler handler();

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		if (provider() != null) {
			provider().b();
		}
		Handler handler = handler();
		if (handler == null) {
			return;
		}
		Bundle extras = location.getExtras();
		String place = extras == null ? null : extras.getString("address");
		if (place == null) {
			place = location.getLatitude() + "," + location.getLongitude();
		}
		Message msg = handler.obtainMessage(10007);
		msg.obj = place;
		handler.sendMessage(msg);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
