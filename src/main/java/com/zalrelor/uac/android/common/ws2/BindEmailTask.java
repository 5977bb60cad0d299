/*
 * Sends one email-binding request built from the app id, uid, email, rebind flag and password
 * hash, then reports one result code to the optional bind listener. The code is 0 on success, the
 * server's code on a rejected request, and -1 if anything throws.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class BindEmailTask implements Runnable {
	final LoginAgent agent;
	final String tappId;
	final String tuid;
	final String temail;
	final boolean trebind;
	final String pwdMD5;
	final LoginAgent$OnBindListener tlistener;

	BindEmailTask(LoginAgent agent, String appId, String uid, String email, boolean rebind, String pwdMD5, LoginAgent$OnBindListener listener)
	{
		this.agent = agent;
		this.tappId = appId;
		this.tuid = uid;
		this.temail = email;
		this.trebind = rebind;
		this.pwdMD5 = pwdMD5;
		this.tlistener = listener;
	}

	public void run()
	{
		// Starts at -1 so that a throw before any assignment is still reported as failure.
		int rcode = -1;
		try
		{
			RequestBuilder.Requester requester = this.agent.requestBuilder.buildBindEmailRequest(this.tappId, this.tuid, this.temail, this.trebind, this.pwdMD5);
			requester.execute();
			if (!requester.isOK())
			{
				// The password hash is masked in the log, but the uid and email are written as
				// given.
				LOG.e("LoginAgent", "[tappId:" + this.tappId + "][uid:" + this.tuid + "][email:" + this.temail + "]" + "[rebind:" + this.trebind + "]" + "[pwd:***]" + " bind failed(" + requester.getRcode() + ")");
				rcode = requester.getRcode();
			}
			else
			{
				rcode = 0;
			}
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[tappId:" + this.tappId + "][uid:" + this.tuid + "][email:" + this.temail + "]" + "[rebind:" + this.trebind + "]" + "[pwd:***]" + " bind failed(Exception)", e);
			rcode = -1;
		}
		finally
		{
			// Runs on every path, so a non-null listener is called exactly once per run.
			if (this.tlistener != null)
				this.tlistener.onBind(rcode);
		}
	}
}
