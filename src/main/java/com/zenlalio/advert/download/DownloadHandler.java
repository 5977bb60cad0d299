/*
 * Routes messages to the DownloadService: what 101 refreshes the notification, and 102 passes the
 * DownloadTask carried in obj to onTaskStateChanged; other codes are ignored.
 */
package com.zenlalio.advert.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler
{
	private DownloadService service;

	DownloadHandler(DownloadService service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;

		case 101:
		{
			Object obj = msg.obj;
			service.updateNotification();
		}
			break;

		case 102:
			DownloadTask task = (DownloadTask) msg.obj;
			service.onTaskStateChanged(task);
			break;
		}
	}
}
