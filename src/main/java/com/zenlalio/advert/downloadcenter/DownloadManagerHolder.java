/*
 * Static holder for the shared download manager and the context it was built from.
 * getOrCreateDownloadManager builds the manager from DownloadManagerImpl only on its first call,
 * while initDownloadManager always replaces both. getDownloadManager returns null until one of
 * them has run, so DownloadService creates the manager in onCreate before reading it.
 */
package com.zenlalio.advert.downloadcenter;

import android.content.Context;

import com.zenlalio.advert.download.DownloadManager2;
import com.zenlalio.advert.download.DownloadManagerImpl;

import java.util.Comparator;

public class DownloadManagerHolder {
	private static DownloadManager2 downloadManager;

	private static Context appContext;

	public static DownloadManager2 getOrCreateDownloadManager(Context context) {
		if (downloadManager == null) {
			appContext = context;
			downloadManager = DownloadManagerImpl.getInstance(context);
		}
		return downloadManager;
	}

	/**
	 * Each call returns a new TaskComparator.
	 */
	public static Comparator createComparator() {
		return new TaskComparator();
	}

	public static DownloadManager2 getDownloadManager() {
		return downloadManager;
	}

	public static void initDownloadManager(Context context) {
		appContext = context;
		downloadManager = DownloadManagerImpl.getInstance(context);
	}

	public static Context getAppContext() {
		return appContext;
	}

}
