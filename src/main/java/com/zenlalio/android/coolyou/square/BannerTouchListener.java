/*
 * Returns true for every touch, so the view it is attached to consumes all touch events and none
 * are passed on.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final RecommendActivity activity;

    BannerTouchListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
