/*
 * Dialog button handler that resets the screen-light check's views through the activity, so the
 * check can be run again.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenLightContinueListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenLightActivity activity;

    ScreenLightContinueListener(SelfCheckScreenLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetViews();
    }
}
