/*
 * Asks the server for a phone-binding auth code for the given app id, uid, session id and phone
 * number, and reports one result code to the optional bind listener. The code is 0 on success, the
 * requester's code when the server rejects the request, and -1 on any exception.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class BindPhoneAuthCodeTask implements Runnable {
	final LoginAgent agent;
	final String tappId;
	final String tuid;
	final String tsid;
	final String tphoneNo;
	final LoginAgent$OnBindListener tlistener;

	BindPhoneAuthCodeTask(LoginAgent agent, String appId, String uid, String sid, String phoneNo, LoginAgent$OnBindListener listener)
	{
		this.agent = agent;
		this.tappId = appId;
		this.tuid = uid;
		this.tsid = sid;
		this.tphoneNo = phoneNo;
		this.tlistener = listener;
	}

	public void run()
	{
		int rcode = -1;
		try
		{
			RequestBuilder.Requester requester = this.agent.requestBuilder.buildBindPhoneNoRequestAuthCodeRequest(this.tappId, this.tuid, this.tsid, this.tphoneNo);
			requester.execute();
			if (!requester.isOK())
			{
				// The session id is masked in the log, while the phone number is written in full.
				LOG.e("LoginAgent", "[tappId:" + this.tappId + "][uid:" + this.tuid + "][sid:***]" + "[phoneNo:" + this.tphoneNo + "]" + " bind failed(" + requester.getRcode() + ")");
				rcode = requester.getRcode();
			}
			else
			{
				rcode = 0;
			}
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[tappId:" + this.tappId + "][uid:" + this.tuid + "][sid:***]" + "[phoneNo:" + this.tphoneNo + "]" + " bind failed(Exception)", e);
			rcode = -1;
		}
		finally
		{
			// The finally block always runs, so the listener gets exactly one callback.
			if (this.tlistener != null)
				this.tlistener.onBind(rcode);
		}
	}
}
