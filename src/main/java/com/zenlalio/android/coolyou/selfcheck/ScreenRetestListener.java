/*
 * Dialog click handler that restarts the screen test by replacing the activity's content with a
 * new PointerTrailView built from the activity.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class ScreenRetestListener implements DialogInterface.OnClickListener {
    final SelfCheckScreenActivity activity;

    ScreenRetestListener(SelfCheckScreenActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setContentView(new PointerTrailView(activity, activity));
    }
}
