package com.zenlalio.android.coolyou.kupai;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Applies a recommend request's reply to the content header.
 */
class FollowResponseHandler implements ResponseCallback{
	final KupaiContentActivity activity;

	FollowResponseHandler(KupaiContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onSuccess(int statusCode, Header[] headers, byte[] _responseBody) {
		String responseBody = new String(_responseBody);
		// An empty body is ignored with no feedback.
		if (!responseBody.equals("")) {
			try {
				JSONObject json = new JSONObject(responseBody);
				String msg = json.getString("message");
				String status = json.getString("result");
				// Result codes: "0" shows a failure toast, "1" shows the count and fills the heart,
				// "2" shows an already-recommended toast, and any other code shows the server message.
				if (status.equals("0")) {
					AppUtils.showToastById(activity.activityContext, R.string.recommend_failed);
				} else if (status.equals("1")) {
					// Recommend already holds the new count (BottomBarClickListener raised it on the
					// tap); it is kept as a decimal string. A non-numeric value throws, which is
					// caught below, and the header stays unchanged.
					int recommend = Integer.parseInt(activity.postContent.Recommend);
					TextView recommendTextView = (TextView) activity.headerLayout
							.findViewById(R.id.kupai_content_recommend_number);
					ImageView recommendImageView = (ImageView) activity.headerLayout
							.findViewById(R.id.kupai_content_recommend_image);
					recommendTextView.setText(CoolYouUtils.formatCount(recommend));
					activity.postContent.Recommend = String.valueOf(recommend);
					recommendImageView.setBackgroundDrawable(activity.activityContext.getResources().getDrawable(
							R.drawable.favorite_btn_filled));
				}
				else if (status.equals("2")) {
					AppUtils.showToastById(activity.activityContext, R.string.recommend_already);
				}
				else {
					AppUtils.showToast(activity.activityContext, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
	}
	
}
