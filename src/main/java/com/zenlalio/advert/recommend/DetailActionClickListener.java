package com.zenlalio.advert.recommend;

import android.view.View;
import android.widget.Toast;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.format.SizeFormatter;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.view.InstallStatus;

/** The detail's button: acts on the status it shows, as the list rows' DownloadClickListener does. */
final class DetailActionClickListener implements View.OnClickListener
{
	private final RecommendDetail detail;

	DetailActionClickListener(RecommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		try {
			DownloadTask task = detail.downloadManager.findTaskByUrl(detail.asset.webUrl);
			InstallStatus status = detail.progressButton.getStatus();
			if (status == InstallStatus.Default || status == InstallStatus.Update) {
				if (!SizeFormatter.hasEnoughSpace(StoragePaths.advertApkDirectory, detail.asset.size + 50 * 1000000)) {
					Toast.makeText(detail, ResourceLoader.getString("disk_capacity_to_up"), Toast.LENGTH_LONG).show();
					return;
				}
				detail.downloadManager.downloadApk(detail.asset, 2);
				detail.progressButton.setStatus(InstallStatus.Downloading);
				if (status == InstallStatus.Default) {
					RecommendStatistics.reportDownloadStart(detail.appContext, detail.asset.resId);
				} else {
					RecommendStatistics.reportDownloadRequest(detail.appContext, detail.asset.resId);
				}
			} else if (status == InstallStatus.Open) {
				detail.startActivity(DeviceUtils.getLaunchIntent(detail, detail.asset.packageName));
			} else if (status == InstallStatus.Install) {
				DeviceUtils.installApk(detail, task);
			} else if (status == InstallStatus.Paused) {
				detail.downloadManager.resumeDownload(task.getId());
				detail.progressButton.setStatus(InstallStatus.Downloading);
			} else if (status == InstallStatus.Downloading) {
				detail.downloadManager.pauseDownload(task.getId());
				detail.progressButton.setStatus(InstallStatus.Paused);
			}
			RecommendDetail.updateProgress(detail.progressButton, task);
		} catch (Exception e) {
			AdvertLogger.logError("detail action error:" + e);
		}
	}
}
