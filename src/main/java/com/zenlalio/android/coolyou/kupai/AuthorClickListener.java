/*
 * Opens the profile screen of a floor's author when the avatar is tapped, passing authorId under
 * the "uid" extra. With no network connection it shows an error toast instead, using the context
 * of the adapter that created the listener.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

class AuthorClickListener implements View.OnClickListener {

	final FloorListAdapter	adapter;
	final String	authorId;

	AuthorClickListener(FloorListAdapter adapter, String authorId) {
		this.adapter = adapter;
		this.authorId = authorId;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, FansInfomationActivity.class);
			intent.putExtra("uid", authorId);
			adapter.context.startActivity(intent);
		}
	}

}
