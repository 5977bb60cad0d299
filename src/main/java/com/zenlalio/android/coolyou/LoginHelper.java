/*
 * Starts a login through the Zalrelor2 SDK and holds the state that its result listener fills in.
 * startLogin fetches the badge handler from AppState and passes a LoginResultListener to the SDK.
 * That listener writes loginType, showLoginUi and the stored login data, then posts the result as
 * message 0 to handler.
 */
package com.zenlalio.android.coolyou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.coolyou.menu.BadgeHandler;

@SuppressLint("HandlerLeak")
public class LoginHelper{

	  /**
	   * Created along with the helper, so it binds to the Looper of the constructing thread.
	   */
	  LoginHandler handler = new LoginHandler(this);
	
	  /**
	   * Starts true; LoginResultListener sets it false when the reply carries a decoded src_hash.
	   */
	  Boolean showLoginUi = true;
	  
	  SsoLoginTask session;
	  
	  Context context;
	  
	  SharedPreferences loginInfoPreferences;
	
	  String loginType;
	  
	  Boolean autoLogin;
	  
	  Bundle loginData;
	  
	  private AppState appState;
	  
	  BadgeHandler badgeHandler;
	  
	  LoginCallback listener;
	 
	  public LoginHelper(Context context, Boolean shouldAutoLogin) {
	     this.context = context;
	     this.autoLogin = shouldAutoLogin;
	  }

	public void startLogin() {
		appState = AppState.getInstance();
		badgeHandler = appState.getBadgeHandler();
		Zalrelor2 zalrelor = Zalrelor2.createInstance(context,"YOUR_APP_ID", "YOUR_APP_KEY");
		zalrelor.login(context,"all",new LoginResultListener(this));
	}
	
	public void setListener(LoginCallback loginlistener){
		this.listener = loginlistener;
	}

}
