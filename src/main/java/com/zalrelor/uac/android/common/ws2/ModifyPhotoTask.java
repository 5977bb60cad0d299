/*
 * Changes a user's photo on the server using the uid, session and photo id. On success it saves
 * the returned icon URL as the user's "headIconUrl" item and reports it. Each run gives the
 * optional listener one code and one URL: 0 with the new URL, the server's code on rejection, or
 * -1 on exception.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class ModifyPhotoTask implements Runnable {
	final LoginAgent agent;
	final String tuid;
	final String tsid;
	final String tphotoId;
	final String tuser;
	final LoginAgent$OnModifyPhotoListener tlistener;

	ModifyPhotoTask(LoginAgent agent, String uid, String sid, String photoId, String user, LoginAgent$OnModifyPhotoListener listener)
	{
		this.agent = agent;
		this.tuid = uid;
		this.tsid = sid;
		this.tphotoId = photoId;
		this.tuser = user;
		this.tlistener = listener;
	}

	public void run()
	{
		int rcode = -1;
		// Starts empty, so every failure path reports "" rather than null.
		String iconUrl = "";
		try
		{
			RequestBuilder.Requester requester = this.agent.requestBuilder.buildModifyPhotoRequest(this.tuid, this.tsid, this.tphotoId);
			requester.execute();
			if (!requester.isOK())
			{
				LOG.e("LoginAgent", "[user:" + this.tuser + "][uid:" + this.tuid + "][sid:***]" + "[photoId:" + this.tphotoId + "]" + " modify photo failed(" + requester.getRcode() + ")");
				rcode = requester.getRcode();
			}
			else
			{
				iconUrl = requester.getResponse();
				// Only the IconUrl field of the response is kept, so the earlier value of iconUrl
				// is discarded.
				iconUrl = requester.getString("IconUrl");
				// Saved before rcode becomes 0, so if the save throws, the callback gets -1
				// together with the URL already read.
				this.agent.persistence.putUserItem(this.tuid, "headIconUrl", iconUrl);
				rcode = 0;
			}
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[user:" + this.tuser + "][uid:" + this.tuid + "][sid:***]" + "[photoId:" + this.tphotoId + "]" + " reset pwd failed(Exception)", e);
			rcode = -1;
		}
		finally
		{
			if (this.tlistener != null)
				this.tlistener.onModifyPhoto(rcode, iconUrl);
		}
	}
}
