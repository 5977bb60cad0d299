/*
 * Resets a user's password on the server with the new password's hash and an auth code. After the
 * server accepts, it updates the locally stored plain password. One result code goes to the
 * optional listener: 0, the server's code, or -1 on exception.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class ResetPwdTask implements Runnable {
	final LoginAgent agent;
	final String tuser;
	final String pwdMD5;
	final String tauthCode;
	final String tpwd;
	final LoginAgent$OnResetPwdListener tlistener;

	ResetPwdTask(LoginAgent agent, String user, String pwdMD5, String authCode, String pwd, LoginAgent$OnResetPwdListener listener)
	{
		this.agent = agent;
		this.tuser = user;
		this.pwdMD5 = pwdMD5;
		this.tauthCode = authCode;
		this.tpwd = pwd;
		this.tlistener = listener;
	}

	public void run()
	{
		int rcode = -1;
		try
		{
			// The server receives only the hash, while the plain tpwd is kept for local storage.
			RequestBuilder.Requester requester = this.agent.requestBuilder.buildResetPwdRequest(this.tuser, this.pwdMD5, this.tauthCode);
			requester.execute();
			if (!requester.isOK())
			{
				LOG.e("LoginAgent", "[user:" + this.tuser + "][pwd:***]" + " reset pwd failed(" + requester.getRcode() + ")");
				rcode = requester.getRcode();
			}
			else
			{
				// The local copy changes only after the server accepts the reset, so a rejected
				// reset leaves the stored password as it was.
				this.agent.persistence.updatePwd(this.tuser, this.tpwd);
				rcode = 0;
			}
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[user:" + this.tuser + "][pwd:***]" + " reset pwd failed(Exception)", e);
			rcode = -1;
		}
		finally
		{
			if (this.tlistener != null)
				this.tlistener.onResetPwd(rcode);
		}
	}
}
