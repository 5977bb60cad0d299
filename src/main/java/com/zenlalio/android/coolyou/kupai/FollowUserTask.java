/*
 * Follows a user in the background. doInBackground posts the user id as fuid to the follow
 * endpoint and reads the reply as a string. onPostExecute then runs on the UI thread, shows the
 * server message and, for result "1" or "0", switches the activity's follow button image. A failed
 * request returns null, and the result step then does nothing.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class FollowUserTask extends AsyncTask {
	final KupaiContentActivity	activity;

	private String	userId;

	public FollowUserTask(KupaiContentActivity activity, String userId)
	{
		this.activity = activity;
		this.userId = userId;
	}

	protected String requestFollow(String... strings)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("fuid", userId));
		String result = null;
		try {
			// Exceptions from the request or the read are only logged, leaving result null.
			InputStream in = CoolYouUtils.postFormStream("http://bbs.example/apkapi/home.php?mod=follow&op=add", params, true, false);
			result = CoolYouUtils.readStreamToString(in);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void handleFollowResult(String result)
	{
		super.onPostExecute(result);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("result");
				String msg = json.getString("message");
				Toast.makeText(activity.activityContext, msg, Toast.LENGTH_SHORT).show();
				// Both codes switch the button to the same image; any other code only shows the
				// toast.
				if (status.equals("1") || status.equals("0")) {
					activity.followButton.setBackgroundResource(R.drawable.follow_btn_follow);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestFollow();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleFollowResult((String) result);
	}
}
