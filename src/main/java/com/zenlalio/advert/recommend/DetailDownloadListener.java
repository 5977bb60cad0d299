package com.zenlalio.advert.recommend;

import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.download.TaskListener;

/** Updates the detail's button when a download of its app changes (mode 1: every update). */
final class DetailDownloadListener implements TaskListener
{
	private final RecommendDetail detail;

	DetailDownloadListener(RecommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public int getMode()
	{
		return 1;
	}

	@Override
	public void onTaskChanged(DownloadTask task)
	{
		if (detail.asset != null && task.getUrl() != null && task.getUrl().equalsIgnoreCase(detail.asset.webUrl)) {
			detail.runOnUiThread(detail::updateStatus);
		}
	}
}
