/*
 * Dialog button handler that only finishes the voice self-check activity; nothing else is done for
 * this button.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class VoiceExitListener implements DialogInterface.OnClickListener {
    final SelfCheckVoiceActivity activity;

    VoiceExitListener(SelfCheckVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
