/*
 * Relays two broadcast actions to the home fragment: the news-alarm action starts a refresh
 * through onRefresh, and the cancel action only redraws the current posts with their recommend
 * flags cleared.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsAlarmReceiver2 extends BroadcastReceiver {
	
	final HomeFragment homeFragment;
	
	NewsAlarmReceiver2(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.zenlalio.android.coolyou.newsalarm"))
			homeFragment.onRefresh();
		else if (intent.getAction().equals("com.zenlalio.android.coolyou.canclenewsalarm"))
			homeFragment.refreshHotPostList();
	}
}
