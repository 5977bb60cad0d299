/*
 * Sends the request for one page of system notices, ten per page, reading the page number from the
 * fragment when the task runs. The fragment is registered as RequestHelper's listener; the task
 * itself returns nothing.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.RequestHelper;

class NoticeLoadTask extends AsyncTask<Void, Void, Void> {

	final NoticeFragment fragment;

	NoticeLoadTask(NoticeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		RequestParams paramsGet = new RequestParams();
		paramsGet.put("category", "system");
		paramsGet.put("page", Integer.toString(fragment.page));
		paramsGet.put("count", Integer.toString(10));	
		RequestHelper get = new RequestHelper(false);
		get.setListener(fragment);
		get.post("http://bbs.forum.example/apkapi/get_notice.php", paramsGet,
				true);
		return null;
	}
	
}
