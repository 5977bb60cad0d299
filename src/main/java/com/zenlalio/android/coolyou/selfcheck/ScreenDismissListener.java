/*
 * Dialog click handler that dismisses the activity's stored dialog field rather than the dialog
 * passed in, leaving the screen self-check open.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenDismissListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenActivity activity;

    ScreenDismissListener(SelfCheckScreenActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
