package com.zenlalio.android.coolyou.sector;

import android.os.Handler;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.LocationReporter;

/** Hands the first location fix to the pinned-post screen (see LocationReporter). */
class MoreTopLocationListener extends LocationReporter {

    final MoreTopActivity activity;

    MoreTopLocationListener(MoreTopActivity activity) {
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
