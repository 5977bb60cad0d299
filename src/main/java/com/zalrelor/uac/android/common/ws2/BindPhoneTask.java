/*
 * Sends a request that binds a phone number, given the app id, uid, tempUser value and password
 * hash, and reports one result code to the optional bind listener. A successful request reports 0,
 * a rejected one passes on the server's code, and any exception reports -1.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class BindPhoneTask implements Runnable {
	final LoginAgent agent;
	final String tappId;
	final String tuid;
	final String tempUser;
	final String tphoneNo;
	final String pwdMD5;
	final LoginAgent$OnBindListener tlistener;

	BindPhoneTask(LoginAgent agent, String appId, String uid, String tempUser, String phoneNo, String pwdMD5, LoginAgent$OnBindListener listener)
	{
		this.agent = agent;
		this.tappId = appId;
		this.tuid = uid;
		this.tempUser = tempUser;
		this.tphoneNo = phoneNo;
		this.pwdMD5 = pwdMD5;
		this.tlistener = listener;
	}

	public void run()
	{
		// The -1 default covers a throw from building or executing the request.
		int rcode = -1;
		try
		{
			RequestBuilder.Requester requester = this.agent.requestBuilder.buildBindPhoneNoRequest(this.tappId, this.tuid, this.tempUser, this.tphoneNo, this.pwdMD5);
			requester.execute();
			if (!requester.isOK())
			{
				// tempUser is left out of the log line, and the password hash is masked.
				LOG.e("LoginAgent", "[tappId:" + this.tappId + "][uid:" + this.tuid + "][phoneNo:" + this.tphoneNo + "]" + "[pwd:***]" + " bind failed(" + requester.getRcode() + ")");
				rcode = requester.getRcode();
			}
			else
			{
				rcode = 0;
			}
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[tappId:" + this.tappId + "][uid:" + this.tuid + "][phoneNo:" + this.tphoneNo + "]" + "[pwd:***]" + " bind failed(Exception)", e);
			rcode = -1;
		}
		finally
		{
			// The listener is called once on every path, including after an exception.
			if (this.tlistener != null)
				this.tlistener.onBind(rcode);
		}
	}
}
