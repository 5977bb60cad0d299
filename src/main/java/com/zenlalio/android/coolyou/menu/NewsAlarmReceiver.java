package com.zenlalio.android.coolyou.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Switches the owner's header to the logged-in view on "newsalarm" and to the logged-out view on
 * "canclenewsalarm". Other actions are ignored.
 */
class NewsAlarmReceiver extends BroadcastReceiver {
    final PersonalFragment owner;
    
    NewsAlarmReceiver(PersonalFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.zenlalio.android.coolyou.newsalarm")) {
            owner.showLoggedInView();
        } else if (intent.getAction().equals("com.zenlalio.android.coolyou.canclenewsalarm")) {
            owner.showLoggedOutView();
        }
    }
}
