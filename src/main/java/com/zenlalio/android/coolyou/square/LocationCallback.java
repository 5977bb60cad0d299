package com.zenlalio.android.coolyou.square;

import android.os.Handler;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.LocationReporter;

/** Hands the first location fix to the send screen or the web thread screen (see LocationReporter). */
class LocationCallback extends LocationReporter {

    private SendPostActivity sendPostActivity;
    private StartWebViewActivity webViewActivity;

    LocationCallback(SendPostActivity activity) {
        sendPostActivity = activity;
    }

    LocationCallback(StartWebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    protected CellLocationProvider provider() {
        return sendPostActivity != null ? sendPostActivity.mLocClient : webViewActivity.locationProvider;
    }

    @Override
    protected Handler handler() {
        return sendPostActivity != null ? sendPostActivity.sendHandler : webViewActivity.sendHandler;
    }
}
