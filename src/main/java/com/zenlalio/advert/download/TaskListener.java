/*
 * Receives task changes from DownloadManagerImpl; getMode decides which changes arrive.
 */
package com.zenlalio.advert.download;

public abstract interface TaskListener
{
	public abstract void onTaskChanged(DownloadTask task);

	public abstract int getMode();
}
