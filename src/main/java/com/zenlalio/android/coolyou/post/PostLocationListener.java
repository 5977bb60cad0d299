package com.zenlalio.android.coolyou.post;

import android.os.Handler;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.LocationReporter;

/** Hands the first location fix to the thread screen (see LocationReporter). */
class PostLocationListener extends LocationReporter {

    final PostFinalActivity activity;

    PostLocationListener(PostFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CellLocationProvider provider() {
        return activity.cellLocationProvider;
    }

    @Override
    protected Handler handler() {
        return activity.messageHandler;
    }
}
