/*
 * Starts one page of a user's space request from a background thread. It sends page, page size,
 * the profile uid and the screen size through a new RequestHelper whose listener is the activity.
 * Results arrive through that listener, so doInBackground returns null and the other callbacks add
 * nothing.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.RequestHelper;

import java.util.ArrayList;

class LoadUserSpaceTask extends
		AsyncTask<Void, Integer, ArrayList<mythreadInfo>> {
	private final FansInfomationActivity activity;

	LoadUserSpaceTask(FansInfomationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ArrayList<mythreadInfo> doInBackground(Void... arg0) {
		try {
			RequestParams params = new RequestParams();
			params.put("page", Integer.toString(activity.curPage));
			params.put("pagesize", Integer.toString(FansInfomationActivity.pageSize));
			params.put("uid", activity.uid);
			// Screen width and height are appended with add, unlike the fields above, which use
			// put.
			params.add("mobile_width",
					String.valueOf(CoolYouUtils.getScreenWidth(activity.activity)));
			params.add("mobile_height",
					String.valueOf(CoolYouUtils.getScreenHeight(activity.activity)));
			activity.dataHelper = new RequestHelper(false);
			activity.dataHelper.setListener(activity);
			activity.dataHelper
					.post("http://bbs.forum.example/apkapi/home.php?mod=spacecp&op=index",
							params, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<mythreadInfo> result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
