/*
 * Dialog button handler that resets the voice check's views through the activity, so the user can
 * run the steps again.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class VoiceRetryListener implements DialogInterface.OnClickListener {
    final SelfCheckVoiceActivity activity;

    VoiceRetryListener(SelfCheckVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetViews();
    }
}
