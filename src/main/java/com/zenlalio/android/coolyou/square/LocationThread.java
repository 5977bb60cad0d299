/*
 * Thread that prepares its own Looper and stores it on the activity. When a network is available,
 * it creates a CellLocationProvider, registers the activity's location listener and starts the
 * provider. It then runs the loop.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

class LocationThread extends Thread {
    final StartWebViewActivity activity;

    LocationThread(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The looper is stored before any provider call, so the activity holds this thread's
        // looper even if the steps below fail.
        this.activity.locationLooper = Looper.myLooper();
        try {
            if (AppUtils.isNetworkAvailable(this.activity)) {
                this.activity.locationProvider = new CellLocationProvider(this.activity);
                this.activity.locationProvider.a(this.activity.locationListener);
                this.activity.locationProvider.a();
            } else {
                // With no network the thread ends without entering the loop, and locationProvider
                // is not created.
                return;
            }
        } catch (NullPointerException e) {
            // A failure while starting the provider is printed, and the thread still enters the
            // loop below.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loop() blocks this thread until its looper is quit.
        Looper.loop();
        return;
    }
}
