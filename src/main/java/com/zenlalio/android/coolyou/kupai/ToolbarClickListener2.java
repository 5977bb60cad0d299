/*
 * Toolbar and error-view click handler for the post content screen. The refresh view starts a
 * login through LoginHelper with the activity as its listener. The error layout reloads the posts
 * through loadPosts.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;

class ToolbarClickListener2 implements View.OnClickListener {
    final KupaiContentActivity activity;
	ToolbarClickListener2(KupaiContentActivity kupaiContentActivity) {
		this.activity = kupaiContentActivity;
	}
	
	
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.head_refresh) {
            // false is passed to the LoginHelper constructor, and the activity is set as the
            // listener before startLogin is called.
            LoginHelper helper = new LoginHelper(activity, false);
            helper.setListener(activity);
            helper.startLogin();
        } else if (i == R.id.error_layout) {
            // The reload passes the activity's isPostContent flag with 1 and 1.
            activity.loadPosts(activity.isPostContent, 1, 1);
        }
    }
}
