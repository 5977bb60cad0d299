/*
 * Opens the profile screen of a post's author when an avatar is tapped. The tapped view's tag
 * gives the post index, which is also saved in the adapter's clickedPosition. With no network only
 * a toast shows; otherwise an analytics event is logged with the post's tid, and the author's uid
 * is passed on as the "uid" extra.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.HashMap;

class AvatarClickListener implements View.OnClickListener {
	final KupaiListAdapter adapter;

	AvatarClickListener(KupaiListAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View view) {
		// The tag must be an Integer post index; bindPairViews sets it on each avatar.
		adapter.clickedPosition = (Integer) view.getTag();
		String uid = adapter.postList.get(adapter.clickedPosition).uid;
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, R.string.err_no_network, Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> userClickMap = new HashMap<String, String>();
			String tidString = adapter.postList.get(adapter.clickedPosition).tid;
			userClickMap.put(adapter.context.getResources().getString(R.string.tid), tidString);
			MobclickAgent.onEvent(adapter.context, "kupaiItemUser", userClickMap);
			//点击进入个人中心
			Intent forUserIntent = new Intent();
			forUserIntent.setClass(adapter.context, FansInfomationActivity.class);
			forUserIntent.putExtra("uid", uid);
			adapter.context.startActivity(forUserIntent);
		}

	}

}
