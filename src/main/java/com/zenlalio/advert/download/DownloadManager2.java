package com.zenlalio.advert.download;

import java.util.ArrayList;

/**
 * The download manager as DownloadManagerHolder hands it out; DownloadManagerImpl implements it.
 */
public interface DownloadManager2
{
	ArrayList getUnfinishedTasks();

	void dispatchTaskUpdate(DownloadTask task);

	void addListener(TaskListener listener);

	void removeListener(TaskListener listener);

	void removeCompletedByUrl(String url);

	DownloadProviderDb getDbProvider();

	void resumePendingTasks();
}
