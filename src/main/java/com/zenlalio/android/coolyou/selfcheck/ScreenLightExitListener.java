/*
 * Dialog button handler that restores the settings the screen-light activity changed and then
 * finishes it; the restore runs before finish is called.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenLightExitListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenLightActivity activity;

    ScreenLightExitListener(SelfCheckScreenLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restoreSettings();
        activity.finish();
    }
}
