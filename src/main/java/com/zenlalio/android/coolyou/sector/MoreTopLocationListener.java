package com.zenlalio.android.coolyou.sector;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

/**
 * Hands the first location fix to the pinned-post screen as message 10007, whose obj is the place text
 * (the "address" extra, else "latitude,longitude"), and stops the provider.
 */
class MoreTopLocationListener implements LocationListener {

    final MoreTopActivity activity;

    MoreTopLocationListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        if (activity.locationProvider != null) {
            activity.locationProvider.b();
        }
        Bundle extras = location.getExtras();
        String place = extras == null ? null : extras.getString("address");
        if (place == null) {
            place = location.getLatitude() + "," + location.getLongitude();
        }
        Message msg = activity.handler.obtainMessage(10007);
        msg.obj = place;
        activity.handler.sendMessage(msg);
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
