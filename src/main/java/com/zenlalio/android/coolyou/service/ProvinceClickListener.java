/*
 * Opens the per-province site screen. The tapped position indexes the provinces array that
 * LoadProvincesTask stored on the activity, and the name travels in a province extra on an
 * implicit intent.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProvinceClickListener implements AdapterView.OnItemClickListener {

	final ProvinceRepairSiteActivity activity;
	
	ProvinceClickListener(ProvinceRepairSiteActivity provinceRepairSiteActivity) {
		activity = provinceRepairSiteActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
	        		 long id) {
		String province = activity.provinces[position];
	            
	    Intent intent = new Intent("com.zenlalio.android.coolyou.website");
	    intent.putExtra("province", province);
	    activity.startActivity(intent);
	}
}
