/*
 * Dialog button handler for the screen self-check that closes the activity by calling finish,
 * ignoring which button was pressed.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenCloseListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenActivity activity;

    ScreenCloseListener(SelfCheckScreenActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
