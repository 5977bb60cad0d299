/*
 * Holds a page of Kupai posts and parses server JSON into a list that the caller supplies. parse
 * and parseMain read the list array and the count string. They build each entry with
 * KupaiPostInfo.parse or parseMainPost, keep only the non-null results and return the count. An
 * error in one entry is swallowed so that entry alone is lost, but a missing list or count key
 * throws to the caller.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KupaiInfoList extends Entity {
    public ArrayList<KupaiPostInfo> kupaiPostInfoList;
    /**
     * Separate from the value the static parsers return; they never write this field, so it
     * changes only through setCount.
     */
    public int count;
    public int pageCount;
    public int                          curPageSize; // 当前页的帖子数
    public KupaiPostInfo       kupaiCompetitionInfo;
    public KupaiPostInfo       kupaiFrontcoverInfo;
    public String userId;

    public KupaiInfoList() {
        kupaiPostInfoList = new ArrayList<KupaiPostInfo>();
    }

    /**
     * Appends to the given list rather than replacing it, so reloading needs clear() first or the
     * entries accumulate. A null list skips parsing entirely and returns 0.
     */
    public static int parse(JSONObject json,  ArrayList<KupaiPostInfo> kupaiPostInfoList) throws JSONException {
        int count = 0;
        if ( kupaiPostInfoList != null) {
            JSONArray array = json.getJSONArray("list");
            // count arrives as a string. For example, "42" returns 42 even when the array holds
            // fewer items. A non-numeric value throws NumberFormatException, which is not caught
            // here.
            count = Integer.valueOf(json.getString("count"));
            for (int i = 0; i < array.length(); ++i) {
                JSONObject ttj = array.getJSONObject(i);
                try {
                    KupaiPostInfo info = KupaiPostInfo.parse(ttj);
                    // KupaiPostInfo.parse returns null unless width and height are positive and
                    // the image url is not blank, so those posts are skipped.
                    if (info != null) {
                        kupaiPostInfoList.add(info);
                    }
                }
                catch (JSONException je) {}
            }
        }
        return count;
    }

    /**
     * Works like parse but uses parseMainPost, which also requires uid, fans, rank, grouptitle and
     * avatar, so entries missing any of them are dropped.
     */
    public static int parseMain(JSONObject json,  ArrayList<KupaiPostInfo> kupaiPostInfoList) throws JSONException {
        int count = 0;
        if ( kupaiPostInfoList != null) {
            JSONArray array = json.getJSONArray("list");
            count = Integer.valueOf(json.getString("count"));
            for (int i = 0; i < array.length(); ++i) {
                JSONObject ttj = array.getJSONObject(i);
                try {
                    KupaiPostInfo info = KupaiPostInfo.parseMainPost(ttj);
                    if (info != null) {
                        kupaiPostInfoList.add(info);

                    }
                }
                catch (JSONException je) {}
            }
        }
        return count;
    }

    /**
     * Unlike clearPostInfoList, this throws NullPointerException when the list has been set to
     * null.
     */
    public void clear() {
        kupaiPostInfoList.clear();
    }

    public void clearPostInfoList() {
        if (kupaiPostInfoList != null) {
            kupaiPostInfoList.clear();
        }
    }

    /**
     * @return the PostInfoList size
     */
    public int getPostInfoSize() {
        // Treats a null list as holding 0 posts.
        return kupaiPostInfoList == null ? 0 : kupaiPostInfoList.size();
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
    public ArrayList<KupaiPostInfo> getKupaiPostInfoList() {
        return kupaiPostInfoList;
    }

    /**
     * @param kupaiPostInfoList the PostInfoList to set
     */
    public void setKupaiPostInfoList(ArrayList<KupaiPostInfo> kupaiPostInfoList) {
        this.kupaiPostInfoList = kupaiPostInfoList;
    }

    // number of posts in the list
    public int size() {
        // Gives the same result as getPostInfoSize.
        return kupaiPostInfoList == null ? 0 : kupaiPostInfoList.size();
    }

}
