/*
 * Background task that requests one page of a user's posts as a cookie-authenticated POST, using
 * activity.userId, currentPage and KupaiMyActivity.pageSize. It stores the new requester in
 * activity.store and routes replies through LoadMyPostsResponseHandler back to postResult, which
 * drops messages once the task is cancelled. The pre-execute and post-execute hooks add nothing
 * beyond the superclass.
 */
package com.zenlalio.android.coolyou.kupai;

import com.loopj.android.http.RequestParams;
import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;



class LoadMyPostsTask extends AsyncTask<Void, Void, Void> {
	final KupaiMyActivity activity;

	LoadMyPostsTask(KupaiMyActivity schedule) {
		this.activity = schedule;
	}

	@Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
	
	@Override
	protected Void doInBackground(Void[] params) {
		return runRequest(params);
	}
	
	void postResult(Message msg) {
		if (!this.isCancelled()){
			activity.handler.sendMessage(msg);
		}
	}
	
	protected Void runRequest(Void[] params) {
		try {
			if (!this.isCancelled()){
				activity.store = new HttpRequester(false);
				activity.store.setListener(new LoadMyPostsResponseHandler(
						this));
				RequestParams paramsMap = KupaiApi.userPageParams(
						"mycoolpy", activity.userId, activity.currentPage,
						KupaiMyActivity.pageSize);
				String cookie = AppUtils.getCookieString();
				activity.store.postWithCookie(KupaiApi.BASE_URL,
						paramsMap, cookie);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
    {
        onPostResult(result);
    }
	
	protected void onPostResult(Void result){
		super.onPostExecute(result);
	}
}
