/*
 * Dialog click handler that finishes the light-sensing self-check activity; the dialog and button
 * index arguments are ignored.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class OpticalExitListener implements DialogInterface.OnClickListener {
    final SelfCheckOpticalSensingActivity activity;
    OpticalExitListener(SelfCheckOpticalSensingActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
