/*
 * Passes the download result of a LogoTask to that task's logo listener.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.ws.HTTPTransporter;

class LogoDownloadListener implements HTTPTransporter.OnDownloadListener {
	final LogoTask task;

	LogoDownloadListener(LogoTask task)
	{
		this.task = task;
	}

	public void onDownload(int rcode, byte[] data)
	{
		// The code and bytes are forwarded as received.
		this.task.tlistener.onLogo(rcode, data);
	}
}
