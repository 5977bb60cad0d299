/*
 * Dialog click handler that finishes the screen self-check activity; neither the dialog nor the
 * button index affects the result.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenDialogExitListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenActivity activity;

    ScreenDialogExitListener(SelfCheckScreenActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
