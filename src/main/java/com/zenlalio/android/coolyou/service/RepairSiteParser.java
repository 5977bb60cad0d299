/*
 * Posts a city query for one page of repair sites and parses the reply in the constructor;
 * getSites returns the result. Each site_list entry becomes a RepairSite with a title, phone and
 * address, plus longitude and latitude as doubles. Network and parse errors are printed and not
 * rethrown.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairSiteParser {
	
	private int totalNum;
	private int reqNum;
	private boolean result;
	/**
	 * The list starts empty, so failures return an empty list, never null.
	 */
	private ArrayList<RepairSite> sites = new ArrayList<RepairSite>();

	public RepairSiteParser(String url, int pageNum, int limitNum, String cityName) {
		try {
			String response = NetUtil.readStream(NetUtil.postCityQuery(url, pageNum, limitNum, cityName));
			if (response == null) {
				return;
			}
			
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(response);
			totalNum = jsonObject.getInt("total_num");
			reqNum = jsonObject.getInt("req_num");
			result = jsonObject.getBoolean("result");
			
			if (result) {
				JSONArray jsonArray = jsonObject.getJSONArray("site_list");
				int mJsonLength = jsonArray.length();
				Log.d("RepairSiteParse", "mJsonLength = "+mJsonLength);
				for (int i = 0; i < mJsonLength; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					RepairSite site = new RepairSite();
					site.title = item.getString("title");
					site.phone = item.getString("phone");
					site.address = item.getString("address");
					// A value that cannot be read as a double throws, which ends the loop and
					// keeps only the sites added before it.
					site.longitude = item.getDouble("longitude");
					site.latitude = item.getDouble("latitude");
					sites.add(site);
				}			
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<RepairSite> getSites() {
		return sites;
	}
}
