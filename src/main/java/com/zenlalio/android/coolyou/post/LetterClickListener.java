/*
 * Starts a private-message conversation with the thread's first poster. A logged-out user is sent
 * to login, or shown a toast when offline. For a logged-in user, the user's own id and avatar URL
 * come from the "myinfo" preferences and go to the letter screen with the poster's id and name.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.coolyou.letter.LetterContentActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.LoginHelper;

import com.zenlalio.android.coolyou.R;
class LetterClickListener implements View.OnClickListener {
	private final PostAdapter adapter;

	LetterClickListener(PostAdapter a) {
		adapter = a;
	}

	public void onClick(View view) {
		com.a.a.f.a(adapter.context, "postsendletter", "pass", 1);
		// The network is checked only on the logged-out path, so a logged-in user goes straight to
		// the letter screen.
		if (!CoolYouUtils.isLoggedIn(this.adapter.context)) {
			if (!AppUtils.isNetworkAvailable(this.adapter.context))
				this.adapter.showToast(R.string.toolbar_click_listener_00db);
			else
				new LoginHelper(this.adapter.context, false).startLogin();
		}else{
		SharedPreferences sp = this.adapter.context.getSharedPreferences(
				"myinfo", Context.MODE_PRIVATE);
		// Both preference reads fall back to "1" when the key is absent.
		String myUserID = sp.getString("uid", "1");
		String myheadurl = sp.getString("myheadurl", "1");
		Bundle extras = new Bundle();
		extras.putString("CommUserID",
				((FloorInfo2) this.adapter.posts.get(0)).authorId);
		extras.putString("CommName",
				((FloorInfo2) this.adapter.posts.get(0)).authorName);
		extras.putString("myUserID", myUserID);
		extras.putString("myheadurl", myheadurl);
		Intent intent = new Intent(this.adapter.context,
				LetterContentActivity.class);
		intent.putExtras(extras);
		this.adapter.context.startActivity(intent);
		}
	}
}
