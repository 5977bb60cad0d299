/*
 * Reloads the block list on BlockActivityNew when either of the two news-alarm broadcast actions
 * arrives. Any other action is ignored.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AtFriendReceiver extends BroadcastReceiver{
	
	final BlockActivityNew activity;
	
	AtFriendReceiver(BlockActivityNew a) {
		this.activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.zenlalio.android.coolyou.newsalarm") ||
				intent.getAction().equals("com.zenlalio.android.coolyou.canclenewsalarm")) {
			activity.loadBlocks(true);
		}
	}
}
