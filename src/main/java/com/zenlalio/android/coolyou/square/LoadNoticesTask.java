/*
 * Fetches the notice list with NoticeLoader in the background. It then passes the list to
 * RecommendActivity.setNoticeList on the UI thread and clears forceRefresh.
 */
package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.NoticeItem;

import java.util.ArrayList;

public class LoadNoticesTask extends AsyncTask<Void, Void, ArrayList<NoticeItem>> {
    final RecommendActivity activity;

    public LoadNoticesTask(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<NoticeItem> doInBackground(Void... params) {
        ArrayList<NoticeItem> noticeList = null;
        try {

            NoticeLoader loader = new NoticeLoader(activity, "http://forum.example/apkapi/quotation.php",
                    "get");
            // Null when loading fails. It is still passed to setNoticeList, and forceRefresh is
            // cleared either way.
            noticeList = loader.getNotices();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return noticeList;
    }

    @Override
    protected void onPostExecute(ArrayList<NoticeItem> noticeList) {
        // This runs on the UI thread, so setNoticeList may update views directly.
        activity.setNoticeList(noticeList);
        if (activity.forceRefresh) {
            activity.forceRefresh = false;
        }
    }
}
