/*
 * Follows a user from the profile screen. Off the main thread, it posts the user id as fuid to the
 * follow-add endpoint. It then toasts the server message and sets both mutual icons and
 * activity.mutual to the followed state. UnfollowUserTask is its counterpart and sets them back.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class FollowUserTask2 extends AsyncTask<String, Integer, String> {
	private final FansInfomationActivity activity;
	private String userId;

	public FollowUserTask2(FansInfomationActivity activity, String userId) {
		super();
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	protected String doInBackground(String... arg0) {
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("fuid", userId));
		// Stays null when the request throws. onPostExecute then does nothing, so the icons and
		// mutual keep their state.
		String str_result = null;
		try {
			str_result = NetUtil.readStream(CoolYouUtils.postFormStream(
					"http://bbs.forum.example/apkapi/home.php?mod=follow&op=add",
					param, true, false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				// A reply without a message key throws JSONException, which is only logged, and
				// the icons and mutual stay unchanged.
				String message = jsObject.getString("message");
				Toast.makeText(activity.activity, message, Toast.LENGTH_SHORT)
						.show();
				activity.headerMutualIcon.setBackgroundResource(R.drawable.guanzhued);
				activity.contentMutualIcon.setBackgroundResource(R.drawable.guanzhued);
				activity.mutual = "1";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
