/*
 * Opens the site list for a tapped city: the clicked row's position indexes the activity's
 * cityNames array, and the name travels in a city_name extra on an implicit intent.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CityClickListener implements AdapterView.OnItemClickListener {
	
	final CityRepairSiteActivity activity;

	CityClickListener(CityRepairSiteActivity cityRepairSiteActivity){
		activity = cityRepairSiteActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
	            		 long id) {
				
		// This relies on the list rows matching cityNames index for index.
		String cityName = activity.cityNames[position];
		Log.d("CityRepairSiteActivity", "cityName = "+cityName);
	            
	             Intent intent = new Intent("com.zenlalio.android.coolyou.list.site");
	             intent.putExtra("city_name", cityName);
	             activity.startActivity(intent);
	}
}
