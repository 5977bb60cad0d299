/*
 * Dialog button handler that restarts the light-sensing check by zeroing the four levelResults
 * entries and only then calling resetViews.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class OpticalResetListener implements DialogInterface.OnClickListener {
    final SelfCheckOpticalSensingActivity activity;
    OpticalResetListener(SelfCheckOpticalSensingActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 各测量结果清零
        for(int i = 0; i < 4; i++) {
            activity.levelResults[i] = 0;
        }
        activity.resetViews();
    }
}
