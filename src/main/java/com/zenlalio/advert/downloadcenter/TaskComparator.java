package com.zenlalio.advert.downloadcenter;

import com.zenlalio.advert.download.DownloadTask;

import java.util.Comparator;

/** Orders download tasks by id, that is, by the order they were added. */
final class TaskComparator implements Comparator
{
	@Override
	public int compare(Object a, Object b)
	{
		return ((DownloadTask) a).getId() - ((DownloadTask) b).getId();
	}
}
