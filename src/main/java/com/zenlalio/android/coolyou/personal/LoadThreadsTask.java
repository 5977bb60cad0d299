/*
 * Runs the fragment's list request off the main thread. The response does not come back through
 * this task; it reaches the fragment's onResult or onError through the RequestHelper listener.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.utils.RequestHelper;

import java.util.ArrayList;

class LoadThreadsTask extends
AsyncTask<Void, Void, ArrayList<mythreadInfo>> {

final MyThreadListFragment fragment;

LoadThreadsTask(MyThreadListFragment fragment){
	this.fragment = fragment;
} 

@Override
protected void onPreExecute() {
    super.onPreExecute();
}

@Override
protected ArrayList<mythreadInfo> doInBackground(
        Void... params) {
    RequestParams rparams = fragment.buildRequestParams();
    try {
    	// A new helper is made for every run, with the fragment registered as its callback.
    	fragment.httpHelper = new RequestHelper(false);
    	fragment.httpHelper.setListener(fragment);
    	fragment.httpHelper.post(fragment.requestUrl,rparams,true);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Always null, because the data travels through the listener instead of the task result.
    return null;
}

@Override
protected void onPostExecute(ArrayList<mythreadInfo> data) {
    deliverResult(data);
}

/**
 * Only passes the result to the base onPostExecute; nothing reads it here.
 */
protected void deliverResult(ArrayList<mythreadInfo> data) {
    super.onPostExecute(data);
}
}
