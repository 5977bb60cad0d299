package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class MyActivityClickListener implements View.OnClickListener {
	final KupaiMyActivity activity;

	MyActivityClickListener(KupaiMyActivity schedule) {
		this.activity = schedule;
	}

	/**
	 * The error page retries by reloading. The offline page and its picture open system settings,
	 * and other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (R.id.error_layout == v.getId()){
			activity.reload();
		}else if (R.id.empty_layout == v.getId() || R.id.empty_layout_img == v.getId()){
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			activity.startActivity(intent);
		}
	}
}
