/*
 * Starts one page of the favourites request from a background thread. It builds action, page and
 * count parameters from the activity's current state and hands them to a new RequestHelper whose
 * listener is the activity. Results come back through that listener, not through this task, so
 * doInBackground returns null and onPostExecute does nothing extra.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.utils.RequestHelper;

import java.util.ArrayList;

class LoadCollectionTask extends AsyncTask<Void, Integer, ArrayList<mythreadInfo>> {
    private final MyCollectionActivity activity;

    LoadCollectionTask(MyCollectionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected ArrayList<mythreadInfo> doInBackground(Void... arg0) {
        try {
            RequestParams params = new RequestParams();
            params.put("action", activity.favoriteType);
            params.put("page", Integer.toString(activity.curPage));
            params.put("count", Integer.toString(MyCollectionActivity.pageSize));
            // The helper is stored on the activity and replaces any earlier one.
            activity.shareHelper = new RequestHelper(false);
            activity.shareHelper.setListener(activity);
            activity.shareHelper.post(MyCollectionActivity.threadListUrl, params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<mythreadInfo> result_list) {
        super.onPostExecute(result_list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
