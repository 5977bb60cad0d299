/*
 * Opens the report screen for the current post from the more menu, closing the menu first and
 * passing postId as "kupai_post_id".
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class OffenseClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;
	OffenseClickListener(KupaiContentActivity act) {
		this.activity = act;
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the menu_report view reacts; clicks from any other view id are ignored.
		if (v.getId() == R.id.menu_report) {
			activity.dismissMoreMenu();

			Intent it = new Intent();
			it.putExtra("kupai_post_id", activity.postId);
			it.setClass(activity.activityContext, KupaiOffenseActivity.class);
			
			activity.startActivity(it);
		}
	
	}


}
