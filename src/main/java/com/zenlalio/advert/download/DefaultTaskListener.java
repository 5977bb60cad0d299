package com.zenlalio.advert.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenlalio.advert.recommend.RecommendConfig;
import com.zenlalio.advert.util.device.DeviceUtils;

/**
 * The service's listener. A running task (reported by the task itself) gets a progress
 * notification under its id; a completed one (reported by the manager, mode 0) is handed to the
 * host's FileCallback when one is set, otherwise to the system installer if auto-install is on.
 */
final class DefaultTaskListener implements TaskListener
{
	private final Context context;

	DefaultTaskListener(Context context)
	{
		this.context = context;
	}

	@Override
	public int getMode()
	{
		return 0;
	}

	@Override
	public void onTaskChanged(DownloadTask task)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (task.getStatus() == 192) {
			Notification n = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle(task.getEntry().getTitle()).setProgress(100, task.getProgress(), false)
					.setOngoing(true).build();
			nm.notify(task.getId(), n);
		} else if (DownloadTask.isCompletedStatus(task.getStatus())) {
			nm.cancel(task.getId());
			if (RecommendConfig.listener != null) {
				RecommendConfig.listener.onFileDownloaded(context, task);
			} else if (task.getEntry().getAutoInstall() != 0) {
				DeviceUtils.installApk(context, task);
			}
		}
	}
}
