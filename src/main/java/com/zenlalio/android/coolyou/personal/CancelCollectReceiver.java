/*
 * Turns a matching broadcast into a what-4 message on the collection activity's uiHandler, with
 * the intent's putPosition extra as arg1, so the handler can remove that entry from the list.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class CancelCollectReceiver extends BroadcastReceiver {
    private final MyCollectionActivity activity;

    CancelCollectReceiver(MyCollectionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.zenlalio.android.coolyou.canclecollect")) {
            // A missing extra yields -1, which is passed on unchanged.
            int putPosition = intent.getIntExtra("putPosition", -1);
            Message msg = new Message();
            msg.arg1 = putPosition;
            msg.what = 4;
            // If the handler is not set yet, the broadcast is dropped.
            if (activity.uiHandler != null) {
                activity.uiHandler.sendMessage(msg);
            }
        }
    }
}
