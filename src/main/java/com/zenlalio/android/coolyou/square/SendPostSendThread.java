package com.zenlalio.android.coolyou.square;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

/**
 * Runs the location request of the send screen on its own thread, which needs its own Looper;
 * the fix comes back through SendPostActivity.locationListener. The screen quits that Looper, which
 * ends the thread, when locating is reset and when it is destroyed.
 */
class SendPostSendThread extends Thread {
    final SendPostActivity activity;

    SendPostSendThread(SendPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.activity.locationLooper = Looper.myLooper();
        try {
            if (AppUtils.isNetworkAvailable(this.activity)) {
                this.activity.mLocClient = new CellLocationProvider(this.activity);
                this.activity.mLocClient.a(this.activity.locationListener);
                this.activity.mLocClient.a();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Looper.loop();
    }
}
