/*
 * OAuth2 callback created for a CoolCountLogoutReceiver; the receiver is stored but none of the
 * three callbacks read it, and onDone ignores the result object.
 */
package com.zenlalio.android.coolyou;

import android.util.Log;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.OAuth2;

/**
 * Every outcome is only logged under the "zalrelor" tag. Nothing else changes.
 */
class LogoutAuthListener implements OAuth2.OnAuthListener {
	final CoolCountLogoutReceiver receiver;
	
	LogoutAuthListener(CoolCountLogoutReceiver coolCountLogoutReceiver) {
		receiver = coolCountLogoutReceiver;
	}

	@Override
	public void onCancel() {
		Log.d("zalrelor", "登录取消");
	}

	@Override
	public void onDone(Object result) {
		Log.d("zalrelor", "登录成功");
	}

	@Override
	public void onError(ErrInfo err) {
		Log.d("zalrelor", "登录失败");
	}

}
