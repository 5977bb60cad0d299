/*
 * Opens FansInfomationActivity for the user id captured when the avatar was bound, passing it as
 * the "uid" extra. Without a network it only shows a toast; with one it first logs the analytics
 * event "subBlockItemUser" with the id under the R.string.api key.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

class UserClickListener implements View.OnClickListener {
	/**
	 * Fixed when the listener is created; bindUserClick attaches a new listener on every bind
	 * instead of updating this one.
	 */
	final String userId;
	final SubBlockAdapter adapter;

	UserClickListener(SubBlockAdapter adapter, String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, R.string.coolyou_common_no_network,
					Toast.LENGTH_SHORT).show();
		} else {
			// 统计
			Map<String, String> map = new HashMap<String, String>();
			String temp = userId;
			map.put(adapter.context.getResources().getString(R.string.api), temp);
			MobclickAgent
					.onEvent(adapter.context, "subBlockItemUser", map);

			Intent intent = new Intent();
			intent.setClass(adapter.context, FansInfomationActivity.class);
			intent.putExtra("uid", userId);
			adapter.context.startActivity(intent);
		}
	}
}
