/*
 * Reacts to package install and removal broadcasts. On install it looks for the download task
 * whose package name matches the new package, reports the install to the advert or recommend
 * statistics according to the task's type and file id, and may drop the finished task from the
 * download manager. On both install and removal it clears the installed-app cache when adverts are
 * shown. Any exception is logged and swallowed, so a bad broadcast ends the callback quietly.
 */
package com.zenlalio.advert.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.recommend.RecommendStatistics;
import com.zenlalio.advert.stats.AdRequestHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// The data URI has the form "package:<name>", so the scheme-specific part is the
				// bare package name.
				String packageName = intent.getData().getSchemeSpecificPart();
				DownloadTask downloadtask = null;
				ArrayList<DownloadTask> tasklist = DownloadManagerImpl
						.getInstance(context).getAllTasks();
				if (tasklist != null) {
					Iterator<DownloadTask> taskIt = tasklist.iterator();
					while (taskIt.hasNext()) {
						DownloadTask te = taskIt.next();
						// The match ignores case and the first matching task wins. A task with
						// null info or package name is skipped.
						if (te.getEntry() != null && te.getEntry().getPackageName() != null
								&& te.getEntry().getPackageName().equalsIgnoreCase(packageName)) {
							downloadtask = te;
							break;
						}
					}
				}
				if (downloadtask != null && downloadtask.getEntry() != null) {
					// Only tasks with a positive file id are reported; the cast to int keeps just
					// the low 32 bits of fileId.
					if (downloadtask.getEntry().fileId > 0) {
						if (downloadtask.getEntry().getType() == 1) {
							if (StoragePaths.showAdverts) {
								AdRequestHelper.reportInstallAsync(context,
										downloadtask.getEntry().getPackageName(),
										(int) downloadtask.getEntry().fileId);
							}
						} else if (downloadtask.getEntry().getType() == 2) {
							RecommendStatistics.reportInstall(context,
									(int) downloadtask.getEntry().fileId);
						}
					}
					// The finished task is removed whether or not a report was sent; only
					// StoragePaths.enabled gates this.
					if (StoragePaths.enabled) {
						DownloadManagerImpl.getInstance(context).removeCompleted(
								downloadtask);
					}
				}
				if (StoragePaths.showAdverts) {
					AdRequestHelper.clearInstalledAppCache(context);
				}
			} else if (intent.getAction()
					.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				if (StoragePaths.showAdverts) {
					AdRequestHelper.clearInstalledAppCache(context);
				}
			} else {
				intent.getAction();
			}
		} catch (Exception e) {
			AdvertLogger.logError(e + "");
		}
	}

}
