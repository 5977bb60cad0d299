/*
 * Downloads the price option lists from a URL and parses them into a PriceItems holder tied to the
 * fragment. The constructor does all the work. getItems returns the holder even when fetching
 * fails, and its arrays then stay null. The product, repair and parts arrays are read from
 * product_item, repair_item and parts_item, and each entry contributes its single named string.
 */
package com.zenlalio.android.coolyou.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceDataParser {
	
	final PriceQueryFragment fragment;
	
	PriceItems items;
	boolean result;
	String upTime;
	
	public PriceDataParser(PriceQueryFragment priceQueryFragment,String url){
		// The holder exists before any network call, so the early return on a null response still
		// gives callers a non-null object.
		items = new PriceItems(fragment = priceQueryFragment);
		try {
			String response = NetUtil.readStream(NetUtil.openStream(url));
			if (response == null) {
				return;
			}

			JSONObject jsonObject = null;
			jsonObject = new JSONObject(response);
			upTime = jsonObject.getString("up_time");
			result = jsonObject.getBoolean("result");

			if (result) {
				JSONArray productArray = jsonObject.getJSONArray("product_item");
				JSONArray repairArray = jsonObject.getJSONArray("repair_item");
				JSONArray partsArray = jsonObject.getJSONArray("parts_item");
				
				// Each array is sized from its JSON array up front, so lengths match the reply
				// exactly; for example, 3 products, 5 repairs and 0 parts give arrays of 3, 5 and
				// 0.
				int mJsonLength = productArray.length();
				items.productItems = new String[mJsonLength];
				mJsonLength = repairArray.length();
				items.repairItems = new String[mJsonLength];
				mJsonLength = partsArray.length();
				items.partsItems = new String[mJsonLength];
			
				for (int i = 0; i < items.productItems.length; i++) {
						JSONObject item = productArray.getJSONObject(i);
						items.productItems[i] = item.getString("product");
					}
					
				for (int i = 0; i < items.repairItems.length; i++) {
						JSONObject item = repairArray.getJSONObject(i);
						items.repairItems[i] = item.getString("repair");
				}
					
				for (int i = 0; i < items.partsItems.length; i++) {
						JSONObject item = partsArray.getJSONObject(i);
						items.partsItems[i] = item.getString("parts");
				}
			}
			} catch (ServiceException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	public PriceItems getItems(){
		return items;
	}
}
