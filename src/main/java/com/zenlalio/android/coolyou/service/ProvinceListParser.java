/*
 * Fetches the province list from a URL and parses it in the constructor, taking each name from the
 * name field of a province_list entry; getProvinces then returns the names. A null response, a
 * network or parse error, or a false result leaves the array null, which LoadProvincesTask treats
 * as failure.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceListParser {
	
	private int totalNum;
	private boolean result;
	private String upTime;
	private String[] provinces;
	
	final ProvinceRepairSiteActivity activity;
	
	public ProvinceListParser(ProvinceRepairSiteActivity provinceRepairSiteActivity, String url) {
		activity = provinceRepairSiteActivity;
		try {
			String response = NetUtil.readStream(NetUtil.openStream(url));
			if (response == null) {
				return;
			}
			
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(response);
			totalNum = jsonObject.getInt("total_num");
			result = jsonObject.getBoolean("result");
			upTime = jsonObject.getString("up_time");
			
			if (result) {
				JSONArray jsonArray = jsonObject.getJSONArray("province_list");
				int mJsonLength = jsonArray.length();
				// The array is sized from the reply, so an empty province_list gives an empty,
				// non-null array, which is shown as an empty list rather than as a failure.
				provinces = new String[mJsonLength];
				Log.d("RepairSiteParse", "mJsonLength = "+mJsonLength);
				for (int i = 0; i < mJsonLength; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					provinces[i] = item.getString("name");	
				}		
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String[] getProvinces() {
		return provinces;
	}
}
