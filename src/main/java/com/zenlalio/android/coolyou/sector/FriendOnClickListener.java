/*
 * Click handler that only calls AtFriendActivity.showLoading.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;
import android.view.View.OnClickListener;

class FriendOnClickListener implements OnClickListener {
	
	final AtFriendActivity activity;
	
	FriendOnClickListener(AtFriendActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showLoading();
	}

}
