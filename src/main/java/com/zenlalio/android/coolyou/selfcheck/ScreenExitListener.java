/*
 * Dialog click handler that ends the screen self-check by calling finish on its activity, whatever
 * button index arrives.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenExitListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenActivity activity;

    ScreenExitListener(SelfCheckScreenActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
