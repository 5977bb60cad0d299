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
	 * The loading page and the no-data page both retry by reloading. The offline-wifi tip opens
	 * system settings, and other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (R.id.kupai_load_page == v.getId() ||
				R.id.kupai_no_data_page == v.getId()){
			activity.reload();
		}else if (R.id.empty_page_tip_offline_wifi == v.getId()){
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			activity.startActivity(intent);
		}
	}
}
