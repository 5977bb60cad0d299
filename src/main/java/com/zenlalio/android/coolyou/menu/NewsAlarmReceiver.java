/*
 * Broadcast receiver that serves one of two owners, picked by the constructor. For a
 * KupaiListFragment, any broadcast resets its adapter. For a PersonalFragment, the action chooses
 * between the signed-in and signed-out view.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsAlarmReceiver extends BroadcastReceiver {
    final PersonalFragment owner;
    final KupaiListFragment kupai;
    
    NewsAlarmReceiver(PersonalFragment owner) {
        this.owner = owner;
        this.kupai = null;
    }

    /** The Photos tab rebuilds its list when the user signs in or out. */
    NewsAlarmReceiver(KupaiListFragment kupai) {
        this.owner = null;
        this.kupai = kupai;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The kupai owner is checked first and returns at once, so the action is never read in
        // that mode.
        if (kupai != null) {
            kupai.resetAdapter();
            return;
        }
        if (intent.getAction().equals("com.zenlalio.android.coolyou.newsalarm")) {
            owner.showLoggedInView();
        } else if (intent.getAction().equals("com.zenlalio.android.coolyou.canclenewsalarm")) {
            owner.showLoggedOutView();
        }
    }
}
