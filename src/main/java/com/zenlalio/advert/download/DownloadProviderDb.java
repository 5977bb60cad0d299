/*
 * Mirrors the download rows of DownloadDao in two in-memory lists, completed and unfinished, which
 * are filled from the database during construction. insertTask writes a new row and lists the task
 * as unfinished. handleTaskUpdate moves a task to the completed list when its status counts as
 * completed, or deletes it on status 490. In both cases it forwards the task to the manager's
 * listeners. The removal methods delete the database row and the file on disk together with the
 * list entry.
 */
package com.zenlalio.advert.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.download.database.DownloadDao;
import com.zenlalio.advert.download.database.DownloadsContract;
import com.zenlalio.advert.download.install.FileDeleter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadProviderDb 
{
	private DownloadDao database;
	private DownloadManager2 manager;
	private ArrayList unfinishedTasks;
	private Context context;
	private ArrayList completedTasks;


	public DownloadProviderDb(DownloadManager2 manager)
	{
		// Needs the concrete DownloadManagerImpl for its context; any other DownloadManager2 makes
		// this cast throw ClassCastException.
		this.context = ((DownloadManagerImpl)manager).context;
		this.database = DownloadDao.getInstance(context);
		this.manager = manager;
		this.unfinishedTasks = new ArrayList();
		this.completedTasks = new ArrayList();
		// Loads the lists during construction, so the manager can query them right away.
		loadTasksFromDb();
	}

	/**
	 * Result code 1: found among the completed tasks, 2: found among the unfinished tasks, 0: not found.
	 */
	public DownloadCheckResult checkDuplicate(DownloadInfo task)
	{
		// Completed tasks are searched first, so a url present in both lists yields code 1. The
		// type must be equal and the url must match exactly, case included. Example: a new type-2
		// entry whose url equals that of an unfinished type-2 task gives code 2 with that task's
		// id.
		DownloadCheckResult result = new DownloadCheckResult();
		Iterator it = completedTasks.iterator();
		while(it.hasNext()) 
		{
			DownloadTask t = (DownloadTask)it.next();
			if (t.getEntry().getType() == task.getType() && t.getEntry().getUrl().equals(task.getUrl()))
			{
				result.setTaskId(t.getId());
				result.setResultCode(1);
				return result;
			}
		}

		it = unfinishedTasks.iterator();
		while(it.hasNext()) 
		{
			DownloadTask t = (DownloadTask)it.next();
			if (t.getEntry().getType() == task.getType() && t.getEntry().getUrl().equals(task.getUrl()))
			{
				result.setTaskId(t.getId());
				result.setResultCode(2);
				return result;
			}
		}

		result.setResultCode(0);
		return result;        
	}

	public ArrayList getAllTasks()
	{
		// Builds a fresh list, completed tasks first and then unfinished ones, sharing the task
		// objects; this order decides which match the manager's find methods return.
		ArrayList all = new ArrayList();
		all.addAll(completedTasks);
		all.addAll(unfinishedTasks);
		return all;
	}

	public void handleTaskUpdate(DownloadTask task)
	{
		if (DownloadTask.isCompletedStatus(task.getStatus()))
		{
			// ArrayList.remove matches with equals, so the task passed in must equal the listed
			// one for it to leave the unfinished list.
			unfinishedTasks.remove(task);
			completedTasks.add(task);

			// Drop the last extension from the finished file's name.
			String oldPath = task.getFilePath();
			// Cuts the path at its last dot, so "a/b.c.d" becomes "a/b.c"; a path with no dot
			// makes substring throw StringIndexOutOfBoundsException.
			String newPath = oldPath.substring(0, oldPath.lastIndexOf('.'));
			File oldFile = new File(oldPath);
			File newFile = new File(newPath);
			oldFile.renameTo(newFile);
			task.setFilePath(newPath);

			AdvertLogger.logDebugTagged("DownloadProviderDbImpl", (new StringBuilder()).append("downloadCompleted():destination=")
							.append(task.getFilePath()).toString());
			ContentValues values = new ContentValues();
			values.put("file_path", newPath);
			// Writes only the new file_path to the row; the status is not part of these values.
			database.update2(task.getContentUri(), values, null, null);

		} else if (task.getStatus() == 490)
		{
			// Status 490 discards the task's list entry, file and row.
			deleteTask(task);
		}
		// Runs for every status, after the lists are updated, so listeners see the new state.
		manager.dispatchTaskUpdate(task);
	}

	public void removeCompletedByUrl(String url)
	{
		try
		{
			if (completedTasks.size() > 0)
			{
				// Delete file on disk.
				FileDeleter deleter = new FileDeleter();

				// Only the first completed task whose url is exactly equal is removed.
				for (Iterator it = completedTasks.iterator(); it.hasNext();)
				{
					DownloadTask task = (DownloadTask) it.next();
					if (task.getEntry().getUrl().equals(url))
					{

						database.delete2(DownloadsContract.buildIdUri(
								task.getId(), false), null, null);
						deleter.deleteFile2(task.getFilePath());

						completedTasks.remove(task);
						AdvertLogger.logDebugTagged("DownloadProviderDbImpl",
								"removeCompletedDownloadsByUrl():destination="
										+ task.getFilePath());
						// Returning right after the list removal keeps the iterator from advancing
						// over a modified list, which would throw ConcurrentModificationException.
						return;
					}
				}
			}
		} catch (Exception e)
		{
			// Any failure is printed and swallowed, so the caller cannot tell whether anything was
			// removed.
			e.printStackTrace();
		}
	}

	public ArrayList getCompletedTasks()
	{
		// Returns the live list, not a copy; the same holds for getUnfinishedTasks.
		return completedTasks;
	}

	public boolean insertTask(DownloadTask task)
	{
		ContentValues values = new ContentValues();

		values.put("file_id", Long.valueOf(task.getEntry().fileId));
		values.put("version", task.getEntry().version);
		values.put("versionCode", Integer.valueOf(task.getEntry().versionCode));
		values.put("icon", task.getEntry().icon);
		values.put("name", task.getEntry().name);
		values.put("file_path", task.getFilePath());

		values.put("from_url", task.getEntry().fromUrl);
		values.put("downloaded_size", Long.valueOf(task.getDownloadedSize()));
		values.put("file_size", Long.valueOf(task.getEntry().fileSize));
		values.put("packagename", task.getEntry().packageName);
		values.put("type", Integer.valueOf(task.getEntry().getType()));

		Uri result = database.insert2(DownloadsContract.CONTENT_URI, values);

		// The new row id is the last segment of the returned Uri, and it must parse as an int;
		// otherwise NumberFormatException ends the insert before the task is listed.
		task.setId(Integer.parseInt(result.getLastPathSegment()));
		// The task is listed and dispatched only after it has its row id; the method returns true
		// whenever it gets this far.
		unfinishedTasks.add(task);
		manager.dispatchTaskUpdate(task);

		return true;
	}

	public ArrayList getUnfinishedTasks()
	{
		return unfinishedTasks;
	}

	public void deleteTask(DownloadTask task)
	{
		// Progress below 100 selects the unfinished list, otherwise the completed list; the file
		// and the row are deleted either way.
		if (task.getProgress() < 100)
		{
			unfinishedTasks.remove(task);
			new File(task.getFilePath()).delete();
		} else {
			completedTasks.remove(task);
			new File(task.getFilePath()).delete();
		}
		database.delete2(DownloadsContract.buildIdUri(task.getId(), false), null, null);
	}

	public void loadTasksFromDb()
	{
		ArrayList invalidTaskIds = new ArrayList();
		
		// Reads every row; rows with no positive file size, with status 0 or without a path are
		// treated as invalid.
		Cursor c = database.query(DownloadsContract.CONTENT_URI, null, null,
				null, null);

		try {

			int column_id = c
					.getColumnIndexOrThrow("_id");
			int column_file_id = c
					.getColumnIndexOrThrow("file_id");
			int column_version = c
					.getColumnIndexOrThrow("version");
			int column_version_code = c
					.getColumnIndexOrThrow("versionCode");
			int column_icon = c
					.getColumnIndexOrThrow("icon");
			int column_name = c
					.getColumnIndexOrThrow("name");
			int column_mode = c
					.getColumnIndexOrThrow("type");
			int column_destination = c
					.getColumnIndexOrThrow("file_path");
			int column_destination_size = c
					.getColumnIndexOrThrow("file_size");
			int column_downloaded_size = c
					.getColumnIndexOrThrow("downloaded_size");
			int column_status = c
					.getColumnIndexOrThrow("status");
			int column_from_url = c
					.getColumnIndexOrThrow("from_url");
			int column_package_name = c
					.getColumnIndexOrThrow("packagename");

			while (c.moveToNext()) {
				int mode = c.getInt(column_mode);
				DownloadInfo entry = new DownloadInfo(mode);

				entry.name = c.getString(column_name);
				entry.fromUrl = c.getString(column_from_url);
				entry.fileId = c.getLong(column_file_id);
				entry.version = c.getString(column_version);
				entry.icon = c.getString(column_icon);
				entry.versionCode = c.getInt(column_version_code);
				entry.packageName = c.getString(column_package_name);
				DownloadTask task = new DownloadTask();
				task.setEntry(entry);

				int status = c.getInt(column_status);
				long destinationSize = c.getLong(column_destination_size);
				entry.fileSize = destinationSize;

				task.setId(c.getInt(column_id));
				task.setFilePath(c.getString(column_destination));

				if (destinationSize > 0
						&& status != 0
						&& task.getFilePath() != null) {
					if (DownloadTask.isCompletedStatus(status)) {
						// Valid rows are inserted at the front of their list, so list order is the
						// reverse of cursor order: rows 1, 2, 3 end up as 3, 2, 1.
						completedTasks.add(0, task);
					} else {
						unfinishedTasks.add(0, task);
					}
					task.setRunning(false);
					task.setStatus(status);
					task.setDownloadedSize(c.getLong(column_downloaded_size));
				} else {
					// An invalid row loses its file now and its database row only after the cursor
					// is closed.
					invalidTaskIds.add(task.getId());
					if (task.getFilePath() != null) {
						new File(task.getFilePath()).delete();
					}
				}
			}
		} catch (Exception e) {
			// A missing column or a failed read stops loading here and keeps the tasks already
			// added; the invalid ids gathered so far are still deleted below.
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Remove invalid entries from the database.
		for (Iterator it = invalidTaskIds.iterator(); it.hasNext();) {
			long taskId = (int) ((Integer) it.next()).intValue();
				try {
					database.delete2(DownloadsContract.buildIdUri(taskId,
							false), null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

	}

	public void removeCompleted(DownloadTask task)
	{
		try
		{
			if (completedTasks.size() > 0)
			{
				// Delete file on disk.
				FileDeleter deleter = new FileDeleter();

				for (Iterator it = completedTasks.iterator(); it.hasNext();)
				{
					DownloadTask t = (DownloadTask) it.next();
					// Matches with equals; as in removeCompletedByUrl, only the first match is
					// removed, and the early return keeps the iterator from advancing after the
					// removal.
					if (t.equals(task))
					{
						database.delete2(DownloadsContract.buildIdUri(t.getId(),
								false), null, null);
						deleter.deleteFile2(t.getFilePath());
						completedTasks.remove(t);
						AdvertLogger.logDebugTagged("DownloadProviderDbImpl",
								"removeCompletedDownloads():destination="
										+ t.getFilePath());
						return;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
