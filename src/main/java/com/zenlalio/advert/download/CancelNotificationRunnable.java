/*
 * Runnable that, when run, cancels one notification by its stored id through the DownloadService's
 * notificationManager.
 */
package com.zenlalio.advert.download;

final class CancelNotificationRunnable implements Runnable
{
	private final int notificationId;
	private DownloadService service;

	CancelNotificationRunnable(DownloadService service, int notificationId)
	{
		this.service = service;
		this.notificationId = notificationId;
	}

	@Override
	public final void run()
	{
		service.notificationManager.cancel(notificationId);
	}
}
