/*
 * Background thread that prepares its own Looper and publishes it on MoreTopActivity. When a
 * network is available, it creates a CellLocationProvider, passes the activity's location listener
 * to a(...), calls a(), then loops on this thread.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

class LocationThread extends Thread {

    final MoreTopActivity activity;

    LocationThread(MoreTopActivity activity) {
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
                // Returns without calling Looper.loop, so the thread ends and the looper stored
                // above never processes messages.
                return;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is also reached after a caught exception, so the thread keeps looping even
        // when provider setup failed.
        Looper.loop();
    }

}
