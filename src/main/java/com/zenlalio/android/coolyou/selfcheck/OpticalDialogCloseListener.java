/*
 * Dialog button handler for the light-sensing self-check that ends the activity by calling finish,
 * regardless of which button index is passed.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class OpticalDialogCloseListener implements DialogInterface.OnClickListener {
    final SelfCheckOpticalSensingActivity activity;
    OpticalDialogCloseListener(SelfCheckOpticalSensingActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
