package com.zenlalio.advert.recommend;

import android.view.View;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.download.DownloadInfo;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.view.CustomProgress;
import com.zenlalio.advert.view.InstallStatus;

/** A download-list row's button: pause, resume, install, open or update, by the status it shows. */
final class ListItemClickListener implements View.OnClickListener
{
	private final DownloadListAdapter adapter;
	private final DownloadInfo item;

	ListItemClickListener(DownloadListAdapter adapter, DownloadInfo item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		try {
			DownloadTask task = adapter.downloadManager.findTaskByPackageName(item.getPackageName());
			CustomProgress progress = (CustomProgress) v.getTag();
			InstallStatus status = progress.getStatus();
			if (status == InstallStatus.Paused) {
				adapter.downloadManager.resumeDownload(task.getId());
				progress.setStatus(InstallStatus.Downloading);
			} else if (status == InstallStatus.Downloading) {
				adapter.downloadManager.pauseDownload(task.getId());
				progress.setStatus(InstallStatus.Paused);
			} else if (status == InstallStatus.Install) {
				DeviceUtils.installApk(adapter.context, task);
			} else if (status == InstallStatus.Open) {
				adapter.context.startActivity(DeviceUtils.getLaunchIntent(adapter.context, item.getPackageName()));
			} else if (status == InstallStatus.Update && item.getAppInfo() != null) {
				adapter.downloadManager.downloadApk(item.getAppInfo(), 2);
				progress.setStatus(InstallStatus.Downloading);
			}
			DownloadListAdapter.updateProgress(progress, task);
		} catch (Exception e) {
			AdvertLogger.logError("download list click error:" + e);
		}
	}
}
