/*
 * Requests one page of fans for MyFansActivity off the UI thread. It builds page, count and uid
 * parameters from the activity's state, stores a new RequestHelper in the activity, registers the
 * activity as its listener and posts to the activity's requestUrl. Results reach the activity only
 * through that listener; the task's own result is null, and onPostExecute does nothing with it.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.utils.RequestHelper;

import java.util.ArrayList;

class FansLoadTask extends
		AsyncTask<Void, Void, ArrayList<mythreadInfo>> {
	
	final MyFansActivity fansActivity;
	
	FansLoadTask(MyFansActivity fansActivity) {
		this.fansActivity = fansActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	// 耗时任务放在这里，这里代码执行在非UI线程，不可刷新UI
	@Override
	protected ArrayList<mythreadInfo> doInBackground(Void... params) {

		RequestParams postparams = new RequestParams();
		// Page and size are sent as decimal strings, so currentPage 2 and pageSize 20 become "2"
		// and "20".
		postparams.put("page", Integer.toString(fansActivity.currentPage));
		postparams.put("count", Integer.toString(MyFansActivity.pageSize));
		postparams.put("uid", fansActivity.uid);

		try {
			// Replaces any helper the activity held from an earlier request. An exception while
			// creating or posting is only printed.
			fansActivity.helper = new RequestHelper(false);
			fansActivity.helper.setListener(fansActivity);
			fansActivity.helper.post(fansActivity.requestUrl, postparams,
					true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 可在UI线程刷新UI
	@Override
	protected void onPostExecute(ArrayList<mythreadInfo> result) {
		super.onPostExecute(result);

	}
}
