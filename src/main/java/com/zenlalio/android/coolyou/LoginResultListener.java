/*
 * Receives the Zalrelor2 login outcome for a LoginHelper. On success it expects a Bundle and
 * stores the IDs, tokens and expiry in the "userlogininfo" preferences, with openId also saved as
 * uid and thirdId also as ownid. It then builds a data Bundle and sends it as message 0 to the
 * helper's handler. Cancel and error are only logged.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.OAuth2.OnAuthListener;

	class LoginResultListener implements OnAuthListener {
		
		final LoginHelper helper;

		LoginResultListener(LoginHelper loginHelper){
			this.helper = loginHelper ;
		}
		
		@Override
		public void onCancel() {
			Log.d("zalrelor","登录取消");
		}

		@Override
		public void onDone(Object arg0) {
			Log.d("zalrelor","登录成功");
			// A result that is not a Bundle throws a ClassCastException here, which is not caught.
			Bundle res = (Bundle) arg0;  
			helper.loginType = res.getString("loginType");  
			String thirdId = res.getString("thirdId");  
            String openId = res.getString("openId");
            String accessToken = res.getString("accessToken"); 
            String refreshToken = res.getString("refreshToken");  
            // Bundle.getLong returns 0 for a missing key, so this becomes "0" rather than null.
            String expireTimeMillis = String.valueOf(res.getLong("expireTimeMillis"));
            helper.loginInfoPreferences = helper.context.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
            helper.loginInfoPreferences.edit().putString("thirdId", thirdId)
  								        .putString("openId", openId)
  								        .putString("uid", openId)
  								        .putString("ownid", thirdId)
  								        .putString("accessToken", accessToken)
  								        .putString("refreshToken", refreshToken)
  								        .putString("expireTimeMillis", expireTimeMillis)
  								        .commit();
            Bundle data = new Bundle();
		    if(openId!=null){
		      	data.putString("uid", openId);  
		      	}
		    if(thirdId!=null){
		    	String ownid;
		    	// src_hash is read only when thirdId is present; a non-null decoded value turns
		    	// off showLoginUi.
		    	ownid = Uri.decode(res.getString("src_hash"));
		    	data.putString("ownid", thirdId);
		    	data.putString("src_hash",ownid);
		    	if(ownid!=null){
			      	helper.showLoginUi = false;
			      	}
		    	}
		    // Unlike uid and ownid above, these keys are added even when their values are null.
		    data.putString("openId", openId);  
            data.putString("accessToken", accessToken); 
            data.putString("refreshToken", refreshToken);  
            data.putString("expireTimeMillis", expireTimeMillis);  
            Message msg = helper.handler.obtainMessage();
		    msg.what = 0;  
		    msg.setData(data);  
		    helper.handler.sendMessage(msg); 
		}

		@Override
		public void onError(ErrInfo arg0) {
			int error = arg0.getError();
			Log.d("zalrelor","登录失败");
			Log.d("zalrelor", "error number is " + error);
		}
	}
