/*
 * Starts a hot-post request from a background thread. It replaces the activity's HotPostLoader
 * with a new one bound to uiHandler and asks it for the activity's current page. Results reach the
 * activity through that handler, not through this task. doInBackground always returns null, and
 * onPostExecute only clears forceRefresh.
 */
package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.BlockInfo;

import java.util.ArrayList;

class LoadBlocksTask extends AsyncTask<Void, Void, ArrayList<BlockInfo>> {
    final RecommendActivity activity;

    LoadBlocksTask(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<BlockInfo> doInBackground(Void... params) {
        ArrayList<BlockInfo> items = null;
        try {

            activity.loader = new HotPostLoader(activity, activity.uiHandler, false);
            // indexAction and pageLimit are static on RecommendActivity, while curPage is read
            // from the instance when the task runs.
            activity.loader.requestHotPosts(activity.requestUrl,
                    RecommendActivity.indexAction, activity.curPage,
                    RecommendActivity.pageLimit);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<BlockInfo> blockArrays) {
        super.onPostExecute(blockArrays);
        if (activity.forceRefresh) {
            activity.forceRefresh = false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
