/*
 * Handles the server reply to a recommend action from a KupaiListAdapter row. It parses a JSON
 * body with "message" and "result" fields and shows a toast for each outcome. When the adapter
 * accepts the new state, it posts message 70004 to the adapter's handler. Transport failures are
 * ignored.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;
import com.zenlalio.android.coolyou.utils.AppUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ActionResponseHandler implements ResponseCallback {
	final KupaiListAdapter adapter;
	
	ActionResponseHandler(KupaiListAdapter schedule) {
		this.adapter = schedule;
	}

	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// do nothing
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseStr = new String(responseBody);
		// An empty body ends handling silently, with no toast and no message.
		if (responseStr.equals("")) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(responseStr);
			// Both fields are required; a missing one throws JSONException, caught below, so
			// nothing else happens.
			String message = jsonObj.getString("message");
			String result = jsonObj.getString("result");
			Log.d("KupaiListAdapter", message);
			if (result.equals("0")) { // already recommended
				AppUtils.showToastById(adapter.context, R.string.kupai_recommend_already_failure);
				// When the recommend icon already shows as selected, the toast is the only effect.
				if (true == adapter.recommendIcon.isSelected()) {
					return;
				}
				else{
					// Message 70004 is sent only when applyRecommend returns true, in both
					// result branches.
					if (adapter.applyRecommend(false)){
						Message msg = adapter.handler.obtainMessage();
						msg.what = 70004;
						adapter.handler.sendMessage(msg);
					}
				}
			} else if (result.equals("1")) { // recommend successfully
				if (adapter.applyRecommend(true)){
					Message msg = adapter.handler.obtainMessage();
					msg.what = 70004;
					adapter.handler.sendMessage(msg);
				}
			} else if (result.equals("2")) {
				AppUtils.showToastById(adapter.context, R.string.kupai_delete_self_failure);
			} else {
				AppUtils.showToast(adapter.context, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
