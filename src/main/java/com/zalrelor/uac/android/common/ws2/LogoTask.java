/*
 * Downloads a logo from a URL on the calling thread. The result reaches the logo listener through
 * LogoDownloadListener, or directly if setting up the download throws.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

class LogoTask implements Runnable {
	final LoginAgent agent;
	final String tlogoUrl;
	final LoginAgent$OnLogoListener tlistener;

	LogoTask(LoginAgent agent, String logoUrl, LoginAgent$OnLogoListener listener)
	{
		this.agent = agent;
		this.tlogoUrl = logoUrl;
		this.tlistener = listener;
	}

	public void run()
	{
		try
		{
			HTTPTransporter transporter = HTTPTransporter.createTransporter();
			// The listener is called from the download callback, not from this method.
			transporter.download(this.tlogoUrl, new LogoDownloadListener(this), null);
			return;
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[logoUrl:" + this.tlogoUrl + "] get logo failed(Exception)", e);
			// A failure is reported as -1 with no data.
			this.tlistener.onLogo(-1, null);
		}
	}
}
