/*
 * Starts a new post from KupaiMyActivity. With no network it shows a toast, and when logged out it
 * starts login with the activity as listener. Otherwise it opens ImageBrowserNewActivity flagged
 * fromKupai and stores "1" under is_send_request_data in the activity's preferences.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class PostButtonClickListener implements View.OnClickListener {
	final KupaiMyActivity activity;
	
	PostButtonClickListener(KupaiMyActivity schedule) {
		this.activity = schedule;
	}

	@Override
	public void onClick(View v) {
		if(AppUtils.isNetworkAvailable(activity)){
			if(CoolYouUtils.isLoggedIn(activity)){
				Intent intent = new Intent();
				intent.putExtra("fromKupai", true);
				intent.setClass(activity, ImageBrowserNewActivity.class);
				activity.startActivity(intent);
				// commit() writes the flag synchronously before the click returns.
				activity.prefs.edit().putString("is_send_request_data", "1").commit();
			}else{
				LoginHelper lh = new LoginHelper(activity, false);
				lh.setListener(activity);
				lh.startLogin();
			}
		}else{
			AppUtils.showToastById(activity, R.string.network_error);
		}
	}
}
