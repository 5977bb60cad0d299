/*
 * Handles top-bar taps. Back finishes the activity and the login notice opens the login dialog.
 * The no-data or load-failure view hides the keyboard, clears pid and reloads page 1.
 */
package com.zenlalio.android.coolyou.post;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.coolyou.R;

class TopBarClickListener implements OnClickListener{
    
	final PostFinalActivity activity;

	TopBarClickListener(PostFinalActivity activity) {
			this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.top_back_btn == id) {
			activity.finish();
		} else if (R.id.loginNotice == id) {
			activity.showLoginDialog();
		} else if (R.id.no_data == id || R.id.content_loading_dataprogress_fail == id) {
			activity.hideKeyboard();
			activity.pid = 0;
			activity.requestPage(1, 1);
		}
	}

}
