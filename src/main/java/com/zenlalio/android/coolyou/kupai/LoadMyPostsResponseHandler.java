/*
 * Maps the reply for the user's post list to a handler message for KupaiMyActivity, posted through
 * LoadMyPostsTask.postResult so nothing arrives after cancellation. Parsed posts go out as 70001
 * with their count and list. A successful but empty page, or result "0", gives 70007. An empty
 * body, an unknown result or any exception while parsing gives 70008, and a transport failure
 * gives 70002.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class LoadMyPostsResponseHandler implements ResponseCallback{
	final LoadMyPostsTask task;
	
	LoadMyPostsResponseHandler(LoadMyPostsTask schedule) {
		this.task = schedule;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		int postCount = 0;
		ArrayList<KupaiPostInfo> list = new ArrayList<KupaiPostInfo>();
		String responseStr = new String(responseBody);
		if (responseStr.equals("")){
			Message msg = task.activity.handler.obtainMessage();
			msg.what = 70008; // show error view
			task.postResult(msg);
			return;
		}
		try {
			list.clear();
			JSONObject jsonObject = new JSONObject(responseStr);
			String result = jsonObject.getString("result");
			
			if ("1".equals(result)) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				// Example: "data": {} skips parsing and leaves postCount at 0, so the 70007 branch
				// below runs.
				if (dataObject.length() == 0) {
					postCount = 0;
				} else {
					postCount = KupaiInfoList.parse(dataObject, list);
				}
				// A non-empty data object that parses to zero posts also takes the no-data branch.
				if (postCount > 0) {
					Message msg = task.activity.handler.obtainMessage();
					msg.what = 70001; // refresh list
					msg.arg1 = postCount;
					msg.obj = list;
					task.postResult(msg);
				} else {
					Message msg = task.activity.handler.obtainMessage();
					msg.what = 70007; // show no data
					task.postResult(msg);
				}
			} else if ("0".equals(result)) {
				Message msg = task.activity.handler.obtainMessage();
				msg.what = 70007;
				task.postResult(msg);
			} else {
				Message msg = task.activity.handler.obtainMessage();
				msg.what = 70008;
				task.postResult(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = task.activity.handler.obtainMessage();
			msg.what = 70008;
			task.postResult(msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Message msg = task.activity.handler.obtainMessage();
		msg.what = 70002;
		task.postResult(msg);
	}
}
