/*
 * For a logged-in user, a tap records that floor in the adapter's clickedPost and sends it to the
 * adapter's handler as message 666669. Taps from a logged-out user do nothing.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class ReplyClickListener implements View.OnClickListener {
	private final PostAdapter adapter;
	private final int position;

	ReplyClickListener(PostAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	public void onClick(View view) {
		if(CoolYouUtils.isLoggedIn(adapter.context)) {
			adapter.clickedPost = (FloorInfo2) adapter.posts.get(position);
			if (adapter.clickedPost != null) {
				Message message = new Message();
				message.what = 666669;
				message.obj = adapter.clickedPost;
				adapter.handler.sendMessage(message);
			}
		}
	}
	
}
