/*
 * Opens a moderator's profile from the details screen's list. It logs an analytics event, then
 * starts FansInfomationActivity with the moderator's uid as the "uid" extra.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;

import java.util.HashMap;
import java.util.Map;

class ModeratorClickListener implements android.view.View.OnClickListener {
	final ModeratorAdapter adapter;
	final String uid;
	final Context context;

	ModeratorClickListener(ModeratorAdapter adapter, String uid,
			Context context) {
		this.adapter = adapter;
		this.uid = uid;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> events = new HashMap<>();
		String uid = this.uid;
		String key = this.context.getResources().getString(
				R.string.coolyou_fid);
		events.put(key, uid);
		MobclickAgent.onEvent(this.context, "subBlockModInfo", events);
		Intent intent = new Intent();
		intent.setClass(this.context, FansInfomationActivity.class);
		intent.putExtra("uid", this.uid);
		this.context.startActivity(intent);
	}
}
