/*
 * Retries the province load: a tap on the view whose id is city_repair_footer_search starts a new
 * LoadProvincesTask, and taps from any other view are ignored.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class SearchClickListener implements View.OnClickListener{
	
	final ProvinceRepairSiteActivity activity;

	SearchClickListener(ProvinceRepairSiteActivity provinceRepairSiteActivity) {
		activity = provinceRepairSiteActivity;
	}

	@Override
	public void onClick(View v) {
        if(R.id.city_repair_footer_search == v.getId()){
           LoadProvincesTask task = new LoadProvincesTask(activity);
           task.execute();
        }
	}

}
