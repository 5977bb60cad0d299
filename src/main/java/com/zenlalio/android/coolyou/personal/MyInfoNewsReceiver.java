package com.zenlalio.android.coolyou.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows MyInformationActivity's profile on "newsalarm" (signed in) and its signed-out view on
 * "canclenewsalarm".
 */
class MyInfoNewsReceiver extends BroadcastReceiver {

    final MyInformationActivity owner;

    MyInfoNewsReceiver(MyInformationActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.zenlalio.android.coolyou.newsalarm".equals(intent.getAction())) {
            owner.loadUserInfo();
        } else if ("com.zenlalio.android.coolyou.canclenewsalarm".equals(intent.getAction())) {
            owner.showDefaultInfo();
        }
    }
}
