/*
 * Handles the search and post buttons of MainActivity. Both need a network connection, and
 * otherwise show an error toast. Posting also needs a login: a logged-out user gets a LoginHelper
 * flow with the activity as its listener. The activity's faceMode flag decides whether posting
 * opens the image browser or the text post screen.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.square.SearchActivityNew;
import com.zenlalio.android.coolyou.square.SendPostActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

class MainClickListener implements View.OnClickListener {

	final MainActivity owner;

	MainClickListener(MainActivity activity) {
		super();
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();

		if (R.id.search_all == vId) {// 搜索
			if (AppUtils.isNetworkAvailable(owner)) {
				// The analytics event is logged only while the first tab is selected.
				if (owner.firstTabSelected)
					MobclickAgent.onEvent(owner.appContext, "searchButtonRecomment");

				Intent i = new Intent();
				i.setClass(owner, SearchActivityNew.class);
				owner.startActivity(i);
			} else {
				AppUtils.showToastById(owner, R.string.err_network);
			}
		} else if (R.id.post == vId) {
			// In face mode, posting goes to the image browser and passes fromKupai=true.
			if (owner.faceMode) {
				if (AppUtils.isNetworkAvailable(owner)) {
					if (CoolYouUtils.isLoggedIn(owner)) {
						final Intent cameraIntent = new Intent();
						cameraIntent.putExtra("fromKupai", true);

						cameraIntent.setClass(owner,
								ImageBrowserNewActivity.class);
						owner.startActivity(cameraIntent);
					} else {
						LoginHelper lh = new LoginHelper(owner, false);
						// The activity is notified when login finishes. This click does not retry
						// the post.
						lh.setListener(owner);
						lh.startLogin();
						// The login toast is shown only when CoolYouUtils.enabled is set.
						if (CoolYouUtils.enabled)
							AppUtils.showToastById(owner.activityContext, R.string.login_alert);
					}
				} else {
					// 无网络情况
					AppUtils.showToastById(owner, R.string.err_network);
				}
			} else {
				if (AppUtils.isNetworkAvailable(owner)) {
					if (owner.firstTabSelected)
						MobclickAgent.onEvent(owner.appContext, "sendPostRecomment");

					if (CoolYouUtils.isLoggedIn(owner)) {
						com.a.a.f.a(owner, "editedPost",
								"editedPost", 1);
						Intent sendPostIntent = new Intent();
						sendPostIntent.setClass(owner, SendPostActivity.class);
						// A blank appId adds no extra, so SendPostActivity receives "appID" only
						// when one was set.
						if (!StringUtils.isBlank(owner.appId))
							sendPostIntent.putExtra("appID", owner.appId);
						owner.startActivity(sendPostIntent);
						// Cleared after launch so the same appId is used for only one post.
						owner.appId = "";
					} else {
						LoginHelper lh = new LoginHelper(owner, false);
						lh.setListener(owner);
						lh.startLogin();
						if (CoolYouUtils.enabled)
							AppUtils.showToastById(owner.activityContext, R.string.login_alert);
					}
				} else {
					AppUtils.showToastById(owner, R.string.err_network);
				}
			}
		}
	}
}
