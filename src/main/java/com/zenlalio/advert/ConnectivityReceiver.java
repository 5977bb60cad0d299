package com.zenlalio.advert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.advert.download.DownloadManager2;
import com.zenlalio.advert.downloadcenter.DownloadManagerHolder;
import com.zenlalio.advert.util.device.DeviceUtils;

/**
 * Registered by DownloadService for CONNECTIVITY_ACTION: when a network is back, downloads that
 * waited for one (status 195) resume.
 */
public class ConnectivityReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		DownloadManager2 manager = DownloadManagerHolder.getDownloadManager();
		if (manager != null && DeviceUtils.isNetworkAvailable(context)) {
			manager.resumePendingTasks();
		}
	}
}
