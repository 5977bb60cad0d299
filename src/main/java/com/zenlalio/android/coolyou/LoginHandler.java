/*
 * Drives the login steps on the handler's thread: what 0 shows a loading dialog unless auto-login
 * is set, then starts an SsoLoginTask with the message's Bundle; what 1, sent by that task after a
 * successful login, notifies the listener.
 */
package com.zenlalio.android.coolyou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class LoginHandler extends Handler
{
	public LoginHandler(LoginHelper loginHelper) {
		super();
		this.loginHelper=loginHelper;
	}
	final LoginHelper loginHelper;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Bundle data=msg.getData();
            if(!loginHelper.autoLogin)
            CoolYouUtils.showLoadingDialog(loginHelper.context, R.string.registeringsina);
            loginHelper.session = new SsoLoginTask(loginHelper,data);
            loginHelper.session.execute();
            break;
        case 1:
        {
           // No break follows, so control falls into default, which only breaks.
           loginHelper.listener.onLoginDone();
        }
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
