package com.zenlalio.android.coolyou.kupai;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KupaiContentActivity activity;
    final LinearLayout layout;

    LayoutWidthListener(KupaiContentActivity a, LinearLayout l) {
        this.activity = a;
        this.layout = l;
    }

    @Override
    public void onGlobalLayout() {
        // A screenWidth of 0 means not yet measured. This runs once: it stores the width, notifies
        // the activity and unregisters, even if the measured width is still 0.
        if (activity.screenWidth == 0.0f) {
            activity.screenWidth = this.layout.getMeasuredWidth();
            this.activity.addImages(this.layout);
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
