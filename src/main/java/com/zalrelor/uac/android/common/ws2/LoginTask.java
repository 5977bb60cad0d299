/*
 * Logs a user in with the password hash and app id, stores the returned uid and session together
 * with the plain password, and reports the result to the optional login listener. On success it
 * also reports the login through DataEyeUtils and, in SSO mode, sends the uid and session as a
 * message. Whatever the outcome, the listener receives the code, uid and sid once.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.LOG;

class LoginTask implements Runnable {
	final LoginAgent agent;
	final String tuser;
	final String pwdMD5;
	final String tappId;
	final String tpwd;
	final LoginAgent$OnLoginListener tlistener;

	LoginTask(LoginAgent agent, String user, String pwdMD5, String appId, String pwd, LoginAgent$OnLoginListener listener)
	{
		this.agent = agent;
		this.tuser = user;
		this.pwdMD5 = pwdMD5;
		this.tappId = appId;
		this.tpwd = pwd;
		this.tlistener = listener;
	}

	public void run()
	{
		// Stays -1 if anything throws, even after uid and sid have already been read, so the
		// listener can get -1 together with non-null values.
		int rcode = -1;
		String sid = null;
		String uid = null;
		try
		{
			RequestBuilder.Requester requester = this.agent.requestBuilder.buildLoginRequest(this.tuser, this.pwdMD5, this.tappId);
			requester.execute();
			if (!requester.isOK())
			{
				LOG.e("LoginAgent", "[user:" + this.tuser + "][pwd:***]" + "[appId:" + this.tappId + "] login failed(" + requester.getRcode() + ")");
				rcode = requester.getRcode();
				uid = null;
				// Returning here still runs the finally block, so the listener receives the server
				// code with a null uid and sid.
				return;
			}
			uid = requester.getString("UserID");
			sid = requester.getString("Session");
			// The plain password, not the hash, is what goes into the stored login info.
			boolean stored = this.agent.persistence.putLoginInfo(new LoginInfo(this.tuser, this.tpwd, uid, sid));
			// The "imported" flag is set whether or not the login info was stored.
			this.agent.persistence.putMetaBoolean("imported", true);
			// 5004: the login info could not be stored
			if (stored)
				rcode = 0;
			else
				rcode = 5004;
			if (rcode == 0)
			{
				DataEyeUtils.report1Param("com.dataeye.DCAccount", "login", String.class, uid);
				// The message is sent only when storage succeeded and the agent is in SSO mode.
				if (this.agent.isSSO)
				{
					Bundle bundle = new Bundle();
					bundle.putString("Uid", uid);
					bundle.putString("Sid", sid);
					this.agent.sendMessage("com.zalrelor.uac.LOGIN", bundle);
					LOG.i("LoginAgent", "send login boardcast end!");
				}
			}
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[user:" + this.tuser + "][pwd:***]" + "[appId:" + this.tappId + "] login failed(Exception)", e);
		}
		finally
		{
			if (this.tlistener != null)
				this.tlistener.onLogin(rcode, uid, sid);
		}
	}
}
