/*
 * Opens the notice behind a tapped row and hides its unread badge on screen. The row's link, Tid
 * and Pid are copied into the adapter's fields and passed as intent extras, with the Pid sent
 * under the key fid.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;

class SysInfoItemClickListener implements View.OnClickListener {

	final SysInfoAdapter adapter;
	final ViewHolder holder;
	final int position;

	SysInfoItemClickListener(SysInfoAdapter adapter, ViewHolder holder,
			int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.newBadge.setVisibility(View.INVISIBLE);
		try {
			adapter.linkUrl = adapter.items.get(position).Url;
			adapter.tid = adapter.items.get(position).Tid;
			adapter.pid = adapter.items.get(position).Pid;

			Intent intent = new Intent();
			intent.putExtra("urladdress", adapter.linkUrl);
			intent.putExtra("tid", adapter.tid);
			intent.putExtra("fid", adapter.pid);
			// An empty link opens nothing. A link containing threadtype=0 opens PostFinalActivity;
			// any other link opens StartWebViewActivity.
			if (!adapter.linkUrl.equals("")) {
				if (adapter.linkUrl.contains("threadtype=0")) {
					intent.setClass(adapter.context, PostFinalActivity.class);
				} else {
					intent.setClass(adapter.context,
							StartWebViewActivity.class);
				}

				adapter.context.startActivity(intent);
			}

		} catch (Exception e) {
			// Errors such as a position outside the current list are only logged.
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}

}
