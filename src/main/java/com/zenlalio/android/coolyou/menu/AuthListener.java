/*
 * Handles the result of an OAuth2 account login for MainActivity. Success posts message 10001 to
 * the activity's handler, and cancel or error only write a debug log.
 */
package com.zenlalio.android.coolyou.menu;

import android.util.Log;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class AuthListener implements OAuth2.OnAuthListener {

	/**
	 * Activity whose handler receives the success message.
	 */
	final MainActivity owner;

	AuthListener(MainActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onCancel() {
		Log.d("zalrelor", "获取账号失败");
	}

	@Override
	public void onDone(Object arg0) {
		Log.d("zalrelor", "获取账号成功");
		// This is the only callback that reaches the activity. Cancel and error leave its state
		// unchanged.
		CoolYouUtils.sendMessageWhat(owner.handler, 10001);
	}

	@Override
	public void onError(ErrInfo arg0) {
		Log.d("zalrelor", "获取账号取消");

	}
}
