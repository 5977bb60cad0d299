/*
 * Dialog button handler that calls resetState on the headphone activity so the check can start
 * over.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class HeadPhonesRetryListener implements DialogInterface.OnClickListener {
    final SelfCheckHeadPhonesActivity activity;

    HeadPhonesRetryListener(SelfCheckHeadPhonesActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetState();
    }
}
