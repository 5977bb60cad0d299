/*
 * Click handler that finishes the usage guide activity, closing it and returning to the previous
 * screen.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class UseGuideBackListener implements View.OnClickListener {
    final UseGuideActivity activity;

    UseGuideBackListener(UseGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // go back
        activity.finish();
    }
}
