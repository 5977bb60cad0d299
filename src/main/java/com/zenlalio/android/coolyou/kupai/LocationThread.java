package com.zenlalio.android.coolyou.kupai;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

/**
 * Starts the cell location provider of the send screen on a thread with its own Looper.
 */
class LocationThread extends Thread {

    final KupaiSendActivity activity;

    LocationThread(KupaiSendActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Looper.prepare();
        activity.locationLooper = Looper.myLooper();
        try {
            if (AppUtils.isNetworkAvailable(activity)) {
                activity.locationProvider = new CellLocationProvider(activity);
                activity.locationProvider.a(activity.locationListener);
                activity.locationProvider.a();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Looper.loop();
    }
}
