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
        if(R.id.reload_button == v.getId()){
           LoadProvincesTask task = new LoadProvincesTask(activity);
           task.execute();
        }
	}

}
