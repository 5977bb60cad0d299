/*
 * Handles the server's reply to a request made from the post content screen. It holds the activity
 * only through a weak reference, so a pending reply does not keep a closed screen alive. On a
 * reply it shows the server message, and when result is "1" it also closes the more menu, sets
 * needResult and finishes the activity. Malformed JSON or a network failure shows a fixed error
 * toast instead.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityResponseHandler implements ResponseCallback {
	private final WeakReference<Activity> activityRef;
	public ActivityResponseHandler(Activity activity){
		this.activityRef = new WeakReference<Activity>(activity);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] _responseBody) {
		// Null once the activity has been collected, in which case the reply is dropped without
		// any toast.
		KupaiContentActivity activity = (KupaiContentActivity) activityRef.get();
		if (activity != null) {
			String responseBody = new String(_responseBody);
			try {
				JSONObject json = new JSONObject(responseBody);
				String result = json.getString("result");
				String message = json.getString("message");
				AppUtils.showToast(activity, message);
				if (result.equals("1")) {
					activity.dismissMoreMenu();
					activity.needResult = true;
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToastById(activity, R.string.kupai_report_failed);
			}
		}
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		KupaiContentActivity activity = (KupaiContentActivity) activityRef.get();
		if (activity != null) {
			AppUtils.showToastById(activity, R.string.kupai_request_error);
		}
	}
}
