/*
 * Acts as the download front end: lookups read the in-memory task lists of a DownloadProviderDb,
 * while adding, pausing and resuming are sent as intents to DownloadService, so the download work
 * happens there. downloadApk turns an AppInfo into a DownloadInfo and asks the provider whether
 * that type and url are already known. Depending on the answer it queues the entry, replaces a
 * completed copy, or resumes the unfinished task. Registered TaskListeners hear of updates through
 * dispatchTaskUpdate, which the provider calls after each insert and update.
 */
package com.zenlalio.advert.download;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.downloadcenter.DownloadManagerHolder;
import com.zenlalio.advert.recommend.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class DownloadManagerImpl implements DownloadManager2
{
	public Context context;

	private DownloadProviderDb dbProvider;
	/**
	 * Holds the TaskListeners; it is touched only by the synchronized add, remove and dispatch
	 * methods.
	 */
	private ArrayList listeners;
	private ResourceLoader config;

	private static DownloadManagerImpl instance;

	private DownloadManagerImpl(Context context)
	{
		// The context must be assigned before the provider is built, because DownloadProviderDb's
		// constructor reads it back through this object and loads every task at once.
		this.context = context;
		this.config = ResourceLoader.getInstance(this.context);
		this.listeners = new ArrayList();
		this.dbProvider = new DownloadProviderDb(this);
	}

	/**
	 * Lazily creates the single instance; the context from the first call is kept and later
	 * arguments are ignored.
	 */
	public static DownloadManagerImpl getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DownloadManagerImpl(context);
		}
		return instance;
	}

	/**
	 * Hands the entry to DownloadService as the "download_entry" extra of an "add_to_download"
	 * intent, leaving the download itself to the service.
	 */
	private void addToDownload(DownloadInfo task)
	{
		if (task.isShowToast())
		{
			Toast.makeText(context, ResourceLoader.getString("download_toast_loadqueue"), Toast.LENGTH_SHORT).show();
		}
		final Intent intent = new Intent(context, DownloadService.class);
		intent.setAction("add_to_download");
		intent.putExtra("download_entry", (DownloadInfo) task);
		context.startService(intent);
	}

	@Override
	public final ArrayList getUnfinishedTasks()
	{
		return dbProvider.getUnfinishedTasks();
	}

	/**
	 * Only asks DownloadService, by intent, to pause the task with this id; no list or row changes
	 * here.
	 */
	public final void pauseDownload(int taskId)
	{
		final Intent intent = new Intent(context, DownloadService.class);
		intent.setAction("pause_download");
		intent.putExtra("download_id", taskId);
		context.startService(intent);
	}

	/**
	 * Listeners in mode 1 receive every update, the others only updates of completed tasks.
	 */
	@Override
	public final synchronized void dispatchTaskUpdate(DownloadTask task)
	{
		// Runs under the same lock as addListener and removeListener, so those two methods cannot
		// change the list during the loop.
		ArrayList temp = listeners;
		for (int i = 0; i < temp.size(); i++)
		{
			TaskListener listener = (TaskListener) temp.get(i);
			if (listener.getMode() == 1)
			{
				listener.onTaskChanged(task);
				continue;
			}
			if (DownloadTask.isCompletedStatus(task.getStatus()))
			{
				listener.onTaskChanged(task);
			}
		}
	}

	@Override
	public final synchronized void addListener(TaskListener listener)
	{
		this.listeners.add(listener);
	}

	public final void downloadApk(AppInfo appInfo, int autoInstall)
	{
		// Type 2 is part of the duplicate key, because checkDuplicate matches on type together
		// with url.
		DownloadInfo task = new DownloadInfo(2);
		task.setSilent(false);
		task.setName(appInfo.appName);
		task.setUrl(appInfo.webUrl);
		task.setPackageName(appInfo.packageName);
		task.setFileName(appInfo.packageName);
		task.setFileId((long) appInfo.resId);
		task.setVersion(appInfo.versionName);
		task.setIcon(appInfo.iconUrl);
		task.setVersionCode(appInfo.versionCode);
		task.setAppInfo(appInfo);
		task.setFileSize(appInfo.size);
		task.setShowToast(true);
		task.setAutoInstall(autoInstall);

		try
		{
			DownloadCheckResult result = dbProvider.checkDuplicate(task);

			// 0: new task, 1: already among the completed tasks, 2: still unfinished
			switch (result.getResultCode())
			{
			case 0:

				addToDownload(task);
				break;
			case 1:
				// The finished copy loses its row and file before the entry is queued again, so
				// the new download does not sit beside the old completed record.
				DownloadManagerHolder.getDownloadManager().removeCompletedByUrl(task.getUrl());
				addToDownload(task);
				break;
			case 2:

				// An unfinished task with the same key is resumed by its id instead of being added
				// a second time.
				if (task.isShowToast())
				{
					Toast.makeText(context, ResourceLoader.getString("download_toast_downloading"), Toast.LENGTH_SHORT)
							.show();
				}
				resumeDownload(result.getTaskId());
				break;
			}

		} catch (Exception e)
		{
			// Failures are only printed, and the debug log below still runs.
			e.printStackTrace();
		}

		AdvertLogger.logDebug("DownloadManagerImpl downloadApk:" + appInfo.webUrl);
	}

	@Override
	public final void removeCompletedByUrl(String url)
	{
		dbProvider.removeCompletedByUrl(url);
	}

	@Override
	public final DownloadProviderDb getDbProvider()
	{
		return dbProvider;
	}

	/**
	 * Like pauseDownload, this only sends an intent, here with the "resume_download" action.
	 */
	public final void resumeDownload(int taskId)
	{
		final Intent intent = new Intent(context, DownloadService.class);
		intent.setAction("resume_download");
		intent.putExtra("download_id", taskId);
		context.startService(intent);
	}

	public final void removeCompleted(DownloadTask task)
	{
		dbProvider.removeCompleted(task);
	}

	public final synchronized void removeListener(TaskListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Scans only the completed tasks; unlike checkDuplicate, the url match ignores case and type.
	 */
	public final boolean hasDownloadUrl(String url)
	{
		ArrayList al = getCompletedTasks();
		for (int i = 0; i < al.size(); i++)
		{
			DownloadTask task = (DownloadTask) al.get(i);
			if (task.getEntry().getUrl().equalsIgnoreCase(url))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final void resumePendingTasks()
	{
		try
		{
			// Reads the unfinished tasks through the shared holder rather than through this
			// instance's provider; only tasks with status 195 are restarted.
			DownloadManager2 downloadManager = DownloadManagerHolder.getDownloadManager();
			ArrayList pending = downloadManager.getUnfinishedTasks();
			if (pending == null || pending.size() <= 0)
				return;
			for (int j = 0, i = pending.size(); j < i; j++)
			{
				DownloadTask task = (DownloadTask) pending.get(j);
				if (task != null && task.getStatus() == 195)
				{
					resumeDownload(task.getId());
					continue;
				}
				if (task != null && task.getStatus() == 495)
				{
					task.getId();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Scans the completed tasks, skips entries without a package name and compares the rest
	 * ignoring case.
	 */
	public final boolean hasPackageName(String packageName)
	{
		ArrayList al = getCompletedTasks();
		for (int i = 0; i < al.size(); i++)
		{
			DownloadTask task = (DownloadTask) al.get(i);
			if (task.getEntry().getPackageName() != null && task.getEntry().getPackageName().equalsIgnoreCase(packageName))
			{
				return true;
			}
		}
		return false;
	}

	public final ArrayList getAllTasks()
	{
		return dbProvider.getAllTasks();
	}

	/**
	 * Scans the unfinished tasks and returns true only for one whose url matches, ignoring case,
	 * and whose status is 193.
	 */
	public final boolean isUrlCompleted(String url)
	{
		ArrayList al = getUnfinishedTasks();
		for (int i = 0; i < al.size(); i++)
		{
			DownloadTask task = (DownloadTask) al.get(i);
			if (task.getEntry().getUrl().equalsIgnoreCase(url) && task.getStatus() == 193)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the provider's own list, not a copy, so changing it changes the provider's state.
	 */
	public final ArrayList getCompletedTasks()
	{
		return dbProvider.getCompletedTasks();
	}

	public final boolean isPackageCompleted(String packageName)
	{
		ArrayList al = getUnfinishedTasks();
		for (int i = 0; i < al.size(); i++)
		{
			DownloadTask task = (DownloadTask) al.get(i);
			if (task.getEntry().getPackageName() != null && task.getEntry().getPackageName().equalsIgnoreCase(packageName) && task.getStatus() == 193)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans the unfinished tasks only; the url is compared ignoring case.
	 */
	public final boolean hasUrl(String url)
	{
		ArrayList al = getUnfinishedTasks();
		for (int i = 0; i < al.size(); i++)
		{
			DownloadTask task = (DownloadTask) al.get(i);
			if (task.getEntry().getUrl().equalsIgnoreCase(url))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans the unfinished tasks only, skipping entries without a package name.
	 */
	public final boolean hasPackage(String packageName)
	{
		ArrayList al = getUnfinishedTasks();
		for (int i = 0; i < al.size(); i++)
		{
			DownloadTask task = (DownloadTask) al.get(i);
			if (task.getEntry().getPackageName() != null && task.getEntry().getPackageName().equalsIgnoreCase(packageName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Completed tasks come first in getAllTasks, so a completed match wins over an unfinished one;
	 * null is returned when nothing matches.
	 */
	public final DownloadTask findTaskByPackageName(String packageName)
	{
		for (Iterator iterator = getAllTasks().iterator(); iterator.hasNext();)
		{
			DownloadTask task = (DownloadTask) iterator.next();
			if (task.getEntry().getPackageName() != null && task.getEntry().getPackageName().equalsIgnoreCase(packageName))
			{
				return task;
			}
		}

		return null;
	}

	/**
	 * Uses the same order as findTaskByPackageName; the url is compared ignoring case.
	 */
	public final DownloadTask findTaskByUrl(String url)
	{
		for (Iterator iterator = getAllTasks().iterator(); iterator.hasNext();)
		{
			DownloadTask task = (DownloadTask) iterator.next();
			if (task.getEntry().getUrl().equalsIgnoreCase(url))
			{
				return task;
			}
		}

		return null;
	}
}
