package com.zenlalio.android.coolyou.sector;

import android.os.Handler;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.LocationReporter;

/** Hands the first location fix to the thread list (see LocationReporter). */
class LocationUpdateListener2 extends LocationReporter {

    final SubBlockActivity activity;

    LocationUpdateListener2(SubBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CellLocationProvider provider() {
        return activity.locationProvider;
    }

    @Override
    protected Handler handler() {
        return activity.handler;
    }
}
