/*
 * Holds a page of specials and parses JSON into a list the caller provides. parse reads the list
 * array and the count string and appends each entry that KupaiSpecialInfo.parse accepts. It
 * returns count; a bad entry is skipped, while a missing list or count throws.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KupaiSpecialInfoList extends Entity {
    public ArrayList<KupaiSpecialInfo> kupaiSpecialInfoList;
    public int pageCount;
    public int curPageSize;//当前页的帖子数
    /**
     * parse never writes this field; it changes only through setCount.
     */
    public int count;
    public KupaiSpecialInfoList() {
        kupaiSpecialInfoList = new ArrayList<KupaiSpecialInfo>();
    }
    /**
     * A null list skips everything and returns 0. Otherwise the existing entries are kept and new
     * ones are appended.
     */
    public static int parse(JSONObject json,  ArrayList<KupaiSpecialInfo> kupaiSpecialInfoList) throws JSONException {
        int count = 0;
        if ( kupaiSpecialInfoList != null) {
            JSONArray array = json.getJSONArray("list");
            // For example, a count of "15" returns 15 whatever the array length, and a non-numeric
            // value throws NumberFormatException.
            count = Integer.valueOf(json.getString("count"));
            for (int i = 0; i < array.length(); ++i) {
                JSONObject ttj = array.getJSONObject(i);
                try {
                    KupaiSpecialInfo info = KupaiSpecialInfo.parse(ttj);
                    // A failing entry throws instead of returning null, and the catch below lets
                    // the loop move on to the next entry.
                    if (info != null) {
                        kupaiSpecialInfoList.add(info);
                    }
                }
                catch (JSONException je) {}
            }
        }
        return count;
    }
    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the pageCount
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * @param pageCount the pageCount to set
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @return the PostInfoList
     */
    public ArrayList<KupaiSpecialInfo> getKupaiSpecialInfoList() {
        return kupaiSpecialInfoList;
    }
    /**
     * @param kupaiSpecialInfoList the PostInfoList to set
     */
    public void setKupaiSpecialInfoList(ArrayList<KupaiSpecialInfo> kupaiSpecialInfoList) {
        this.kupaiSpecialInfoList = kupaiSpecialInfoList;
    }
    /**
     * Throws NullPointerException when the list has been replaced by null, whereas size() treats
     * null as 0.
     */
    public void clear() {
        kupaiSpecialInfoList.clear();
    }
    public int size() {
        return kupaiSpecialInfoList == null ? 0 : kupaiSpecialInfoList.size();
    }
}
