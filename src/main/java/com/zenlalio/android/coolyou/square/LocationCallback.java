package com.zenlalio.android.coolyou.square;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mapbar.android.location.CellLocationProvider;

/**
 * Hands the first location fix to the send screen or the web thread screen as message 10007,
 * whose obj is the place text (the "address" extra, else "latitude,longitude"), and stops the
 * provider.
 */
class LocationCallback implements LocationListener {

    private SendPostActivity sendPostActivity;
    private StartWebViewActivity webViewActivity;

    LocationCallback(SendPostActivity activity) {
        sendPostActivity = activity;
    }

    LocationCallback(StartWebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        CellLocationProvider provider = sendPostActivity != null ? sendPostActivity.mLocClient
                : webViewActivity.locationProvider;
        Handler handler = sendPostActivity != null ? sendPostActivity.sendHandler
                : webViewActivity.sendHandler;
        if (provider != null) {
            provider.b();
        }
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
