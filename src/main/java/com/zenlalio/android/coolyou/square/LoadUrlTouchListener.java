/*
 * The switch has no cases, so the listener does nothing and returns false, leaving every touch to
 * the view's own handling.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class LoadUrlTouchListener implements View.OnTouchListener {
    final LoadUrlActivity activity;

    LoadUrlTouchListener(LoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        }
        return false;
    }
}
