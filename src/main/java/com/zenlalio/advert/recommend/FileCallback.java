package com.zenlalio.advert.recommend;

import android.content.Context;

import com.zenlalio.advert.download.DownloadTask;

/**
 * Set through RecommendConfig.setListener: takes over installing a finished download (the lists
 * then show "installing" instead of "install").
 */
public interface FileCallback
{
	void onFileDownloaded(Context context, DownloadTask task);
}
