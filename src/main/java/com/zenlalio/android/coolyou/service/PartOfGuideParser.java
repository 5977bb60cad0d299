/*
 * Fetches one page of guide entries by posting a keyed query (page number, page size, keyword,
 * site code) and parses the JSON reply. All the work happens in the constructor, so callers build
 * one parser per page and then read getReqNum and getItems. Each use_list entry becomes a
 * RepairSiteInfo, with name taken from title and code taken from url.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartOfGuideParser {
    private boolean result;
    private int totalNum;
    private int reqNum;
    private String upTime;
    /**
     * The list starts empty, so a null response or a false result yields an empty list rather than
     * null.
     */
    private ArrayList<RepairSiteInfo> items = new ArrayList<RepairSiteInfo>();

    public PartOfGuideParser(String url, int pageNum, int limitNum,
            String keyword, int siteCode) {
        try {
            String response = NetUtil.readStream(NetUtil.postKeyedQuery(url, pageNum, limitNum,
                    keyword, siteCode));

            // A null response skips parsing, which leaves the counts at zero and the items empty
            // without throwing.
            if (response != null) {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(response);
                // These four keys are read with the strict getters, so a reply missing any of them
                // throws JSONException before any item is parsed.
                totalNum = jsonObject.getInt("total_num");
                reqNum = jsonObject.getInt("req_num");
                result = jsonObject.getBoolean("result");
                upTime = jsonObject.getString("up_time");

                if (result) {
                    JSONArray jsonArray = jsonObject.getJSONArray("use_list");
                    int mJsonLength = jsonArray.length();
                    Log.d("partofguideparse", "mJsonLength = " + mJsonLength);
                    for (int i = 0; i < mJsonLength; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        RepairSiteInfo site = new RepairSiteInfo();
                        site.name = item.getString("title");
                        site.code = item.getString("url");
                        items.add(site);
                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            // A failed page reaches the loader as an exception, so it can ask for the page again.
            throw new IllegalStateException(e);
        } catch (JSONException e) {
            // Parse errors are rethrown the same way as network errors, so a malformed reply also
            // reaches the caller as an exception.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public int getReqNum() {
        return reqNum;
    }

    public ArrayList<RepairSiteInfo> getItems() {
        return items;
    }
}
