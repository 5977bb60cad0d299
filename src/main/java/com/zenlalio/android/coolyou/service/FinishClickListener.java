/*
 * Closes the province activity when the view bound to this listener is tapped, by calling finish
 * on it directly.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ProvinceRepairSiteActivity activity;
	
	FinishClickListener(ProvinceRepairSiteActivity provinceRepairSiteActivity) {
		activity = provinceRepairSiteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
