/*
 * Opens the profile screen of the user whose id was given at construction; bindItem uses it for
 * floor avatars. When no network is available it shows a short toast instead.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

class UserClickListener implements View.OnClickListener {
	private final PostAdapter adapter;
	private final String userId;

	UserClickListener(PostAdapter a, String str) {
		adapter = a;
		// The user id is fixed for each listener, so bindItem creates a new listener every time it
		// binds a row.
		userId = str;
	}

	public void onClick(View view) {
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, R.string.toolbar_click_listener_00db, Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, FansInfomationActivity.class);
			intent.putExtra("uid", userId);
			adapter.context.startActivity(intent);
		}
	}
}
