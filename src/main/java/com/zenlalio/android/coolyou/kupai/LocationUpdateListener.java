package com.zenlalio.android.coolyou.kupai;

import android.os.Handler;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.LocationReporter;

/** Hands the first location fix to the send screen (see LocationReporter). */
class LocationUpdateListener extends LocationReporter {

    final KupaiSendActivity activity;

    LocationUpdateListener(KupaiSendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CellLocationProvider provider() {
        return activity.locationProvider;
    }

    @Override
    protected Handler handler() {
        return activity.sendHandler;
    }
}
