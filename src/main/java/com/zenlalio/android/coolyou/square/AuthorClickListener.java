/*
 * Opens the profile screen of a post's author when the avatar is tapped, passing the uid captured
 * when the row was bound; with no network it shows an error toast and starts nothing.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

class AuthorClickListener implements View.OnClickListener {

	final HotPostAdapter adapter;
	final String uid;
	
	AuthorClickListener(HotPostAdapter adapter, String uid){
		this.adapter = adapter;
		this.uid = uid;
	}
	
	@Override
	public void onClick(View v) {
		// Checked on every tap, so a connection lost after the row was bound is still caught.
		if(!AppUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, 
					R.string.network_connect_error, Toast.LENGTH_SHORT).show();
		} else {
			// 打开作者信息页
        	Intent intent = new Intent();
            intent.setClass(adapter.context, FansInfomationActivity.class);
            intent.putExtra("uid", uid);
            adapter.context.startActivity(intent);
		}
	}
}
