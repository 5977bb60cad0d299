package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.post.PostReplyResult;
import com.zenlalio.android.coolyou.square.SendPostActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity only through a weak reference, so queued messages do not hold a finished
 * activity in memory.
 */
public class MainHandler extends Handler {

	private WeakReference<MainActivity> activityRef;

	public MainHandler(MainActivity activity) {
		activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = activityRef.get();

		switch (msg.what) {
		case 60001:
			activity.badgeView.show();
			break;
		// Hides the badge and broadcasts a count of 0 for the LoadingActivity entry of this
		// package.
		case 60002: {
			if (activity.badgeView.isShown()) {
				activity.badgeView.hide();
			}
			Intent intent = new Intent(
					"yulong.intent.action.SHOW_NUM_CHANGED");
			intent.putExtra("packageName",
					activity.activityContext.getPackageName());
			intent.putExtra("className",
					"com.zenlalio.android.coolyou.LoadingActivity");
			intent.putExtra("showNum", 0);
			activity.activityContext.sendBroadcast(intent);
			break;
		}
		case 1:

			activity.exitPending = false;
			break;
		case 10007:
			activity.showInfo(String.valueOf(msg.obj));
			break;
		// The reply outcome arrives as strings in the data bundle plus a PostReplyResult in obj.
		// pendingPost is set before onReviewResult runs.
		case 10006:
			Bundle mBundle = msg.getData();
			String error = mBundle.getString("error");
			String thread_url = mBundle.getString("thread_url");
			String returnMessage = mBundle.getString("return");
			activity.pendingPost = (PostReplyResult) msg.obj;
			activity.onReviewResult(error, thread_url, returnMessage);
			break;
		case 10014:
			activity.showToast(String.valueOf(msg.obj));
			break;
		// Both sub-cases and any other arg1 return early, so super.handleMessage runs exactly once
		// for 10011.
		case 10011:
			switch (msg.arg1) {
			case 1204:
				activity.showToastResource(R.string.lock_forum_str);
				super.handleMessage(msg);
				return;
			case 1206:
				activity.showToastResource(R.string.open_topic_off_json_str);
				break;
			}
			super.handleMessage(msg);
			return;
		case 80008:
			if (AppUtils.isNetworkAvailable(activity)) {
				if (CoolYouUtils.isLoggedIn(activity)) {
					EventTracker.trackEvent(activity, "editedPost",
							"editedPost", 1);
					Intent intent = new Intent();
					intent.setClass(activity, SendPostActivity.class);
					// appId is passed only when not blank. It is cleared after launch so a later
					// post does not reuse it.
					if (!StringUtils.isBlank(activity.appId)) {
						intent.putExtra("appID", activity.appId);
					}
					activity.startActivity(intent);
					activity.appId = "";

				} else {
					// 0 is Toast.LENGTH_SHORT.
					Toast.makeText(activity.getApplicationContext(),
							R.string.you_hasnot_loggined, 0).show();

				}

			} else {
				AppUtils.showToastById(activity, R.string.text_no_network);
			}
			break;
		}

		super.handleMessage(msg);
	}
}
