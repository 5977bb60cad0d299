/*
 * Dialog button handler that finishes the owning SelfCheckHeadPhonesActivity, whichever button
 * index it gets.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class HeadPhonesExitListener implements DialogInterface.OnClickListener {
    final SelfCheckHeadPhonesActivity activity;

    HeadPhonesExitListener(SelfCheckHeadPhonesActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
