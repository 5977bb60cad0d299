/*
 * Opens the post-sending screen with the first post serialized as the content to edit. It also
 * passes the thread id, the forum id and the first post's gallery row count from countPages.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.coolyou.square.SendPostActivity;

import java.io.Serializable;

class SendPostClickListener implements android.view.View.OnClickListener {
	private final PostAdapter adapter;

	SendPostClickListener(PostAdapter a) {
		adapter = a;
	}

	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("editcontent", (Serializable) adapter.posts.get(0));
		bundle.putString("tid", adapter.threadId);
		bundle.putString("fid", adapter.forumId);
		// Here pagenum is the gallery row count, not the adapter's page number.
		bundle.putInt("pagenum",
				adapter.countPages(adapter.posts.get(0)));
		Intent intent = new Intent();
		intent.setClass(adapter.context, SendPostActivity.class);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);

	}
}
