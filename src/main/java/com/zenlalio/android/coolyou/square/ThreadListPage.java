/*
 * Holds one page of thread results and parses a thread-list response into ThreadItem objects.
 */
package com.zenlalio.android.coolyou.square;

import com.zenlalio.android.coolyou.entity.Entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadListPage extends Entity {

    public int page;
    public int pageSize;
    public int pageTotal;

    public ArrayList<ThreadItem> threads = new ArrayList<ThreadItem>();

    /**
     * Appends each valid entry of the list array to clearList without clearing it first, and
     * returns page_total parsed from its string form. With a null clearList, nothing is read and 0
     * is returned. Entries with a missing key, or with a blank URL, id or subject, are skipped. A
     * missing list or page_total, or a non-numeric page_total, throws.
     */
    public static int parseThreadList(JSONObject jsonObj, ArrayList<ThreadItem> clearList) throws JSONException {
        Integer pageTotal = 0;
        if (clearList != null) {
            JSONArray data = jsonObj.getJSONArray("list");
            pageTotal =  Integer.valueOf(jsonObj.getString("page_total"));
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);
                ThreadItem threadItem = null;
                try {
                    threadItem = ThreadItem.fromJson(jo);
                } catch (JSONException e) {
                    // entries that fail to parse are skipped
                }
                if (threadItem != null) {
                    clearList.add(threadItem);
                }
            }
        }
        return pageTotal;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void clearThreads() {
        threads.clear();
    }

    public int getThreadCount() {
        return threads != null ? threads.size() : 0;
    }
}
