/*
 * Copies the integer state extra of a broadcast into the shared static counter only when it is 0
 * or 1; a missing key reads as 0, and other values leave counter unchanged.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceStateReceiver extends BroadcastReceiver {
    final SelfCheckVoiceActivity activity;

    public VoiceStateReceiver(SelfCheckVoiceActivity activityValue) {
        activity = activityValue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getExtras().getInt("state");
        if (0 == state) {
            SelfCheckVoiceActivity.counter = state;
        } else if (1 == state) {
            SelfCheckVoiceActivity.counter = state;
        }
    }
}
