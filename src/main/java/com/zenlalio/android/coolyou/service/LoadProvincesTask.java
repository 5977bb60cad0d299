/*
 * Loads the province list off the main thread and shows it in the province activity.
 * doInBackground delegates to fetchProvinces, which builds a ProvinceListParser for the activity's
 * PROVINCE_LIST_URL. onPostExecute hands the array to showProvinces on the UI thread. On success
 * the array is stored on the activity and bound to its list; on failure the footer is shown
 * instead.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadProvincesTask extends AsyncTask<Void, Void, String[]> {

	final ProvinceRepairSiteActivity activity;
	
	public LoadProvincesTask(ProvinceRepairSiteActivity provinceRepairSiteActivity){
		activity = provinceRepairSiteActivity;
	}

	protected String[] fetchProvinces(Void... unused) {
		String provinces[] = null;
		try {
			provinces = new ProvinceListParser(activity,
					ProvinceRepairSiteActivity.PROVINCE_LIST_URL).getProvinces();
		} catch (Exception e) {
			// Any exception leaves provinces null, which showProvinces treats as the failure case.
			e.printStackTrace();
		}
		return provinces;
	}
	
	protected void showProvinces(String[] provinces) {
		// A null array means the fetch or parse failed, so the header is hidden and the footer is
		// made visible in place of the list.
		if (provinces == null) {
			activity.headerLayout.setVisibility(View.INVISIBLE);
			activity.footerLayout.setVisibility(View.VISIBLE);
		} else {
			// The array is stored before the adapter is built, so ProvinceClickListener can map a
			// clicked position back to the same name.
			activity.provinces = provinces;
			// Each province becomes a one-key map under text, which SimpleAdapter binds to
			// R.id.item_text; for example, two provinces give two maps and two rows.
			List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map;
			for (int i = 0; i < activity.provinces.length; i++) {
				map = new HashMap<String, String>();
				map.put("text", activity.provinces[i]);
				lists.add(map);
			}
			SimpleAdapter adapter = new SimpleAdapter(activity,
					lists, R.layout.list_item,
					new String[] {"text"}, new int[] {R.id.item_text});
			activity.listView.setAdapter(adapter);
			activity.headerLayout.setVisibility(View.INVISIBLE);
			// GONE removes the footer from the layout entirely, unlike the INVISIBLE used for the
			// header.
			activity.footerLayout.setVisibility(View.GONE);
			super.onPostExecute(provinces);
		}
	}
	
	@Override
	protected String[] doInBackground(Void... unused) {
		return fetchProvinces(unused);
	}
	
	@Override
	protected void onPostExecute(String[] provinces) {
		showProvinces(provinces);
	}
}
