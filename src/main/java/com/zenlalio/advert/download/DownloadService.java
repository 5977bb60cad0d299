/*
 * Background service that queues and runs download tasks, with at most five running at once. Tasks
 * arrive through onStart intents (add, pause, resume) or, on creation, from the stored list of
 * unfinished tasks. enqueueTask puts them in an insertion-ordered waiting map, and
 * startPendingDownloads moves the startable ones into the running map and starts them with the
 * service's handler. When a task reports back through onTaskStateChanged, it leaves the running
 * map and is requeued unless it is finished or removed. The task is then saved and the next
 * waiting tasks are started. One ongoing notification lists the titles of the running tasks.
 */
package com.zenlalio.advert.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenlalio.advert.ConnectivityReceiver;
import com.zenlalio.advert.DownloadManagerActivity;
import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.downloadcenter.DownloadManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DownloadService extends Service {

	/**
	 * Set at the end of a successful onCreate and cleared in onDestroy. getInstance therefore
	 * returns null before creation, after destruction, or when onCreate threw.
	 */
	private static DownloadService instance = null;
	/**
	 * Static, so it is shared across service instances; updateNotification loads it lazily and
	 * onDestroy recycles it.
	 */
	private static Bitmap downloadIcon = null;

	private DownloadProviderDb taskStore;
	private Handler handler;
	private TaskListener listener;
	private ConnectivityReceiver connectivityReceiver;
	private Context appContext;
	private ResourceLoader resources;
	/**
	 * Upper bound on the size of runningTasks, checked by startPendingDownloads.
	 */
	private int maxConcurrent = 5;

	NotificationManager notificationManager = null;

	/**
	 * Keyed by task id. Insertion order is kept, so tasks are tried for starting in the order they
	 * were queued.
	 */
	private final LinkedHashMap waitingTasks = new LinkedHashMap();

	/**
	 * Tasks that have been started, keyed by task id; their number is capped by maxConcurrent.
	 */
	private final HashMap runningTasks = new HashMap();

	/**
	 * Caches Notification objects by id, so the summary notification is built once and then
	 * updated in place.
	 */
	private final LinkedHashMap notifications = new LinkedHashMap();
	/**
	 * Fixed id of the summary notification; per-task notifications are cancelled by task id
	 * instead.
	 */
	private int notificationId = 32322232;

	private void cancelNotification(int taskIdData) {
		if (notificationManager != null) {
			notificationManager.cancel(taskIdData);
		}
	}

	/**
	 * A task already waiting under the same id is ignored, so a duplicate add does not reset its
	 * status. Otherwise the task gets status 190 and a start attempt follows at once.
	 */
	private synchronized void enqueueTask(DownloadTask task) {
		if (waitingTasks.containsKey(task.getId())) {
			return;
		}
		waitingTasks.put(task.getId(), task);
		task.setStatus(190);
		startPendingDownloads();
	}

	/**
	 * Walks the waiting tasks in insertion order, skipping those whose canStart is false, until
	 * the running count reaches maxConcurrent. Started ids are collected and removed after the
	 * loop, because removing from the map while iterating its key set would throw
	 * ConcurrentModificationException. Example: with 4 running and 3 startable tasks waiting, only
	 * the first waiting task starts.
	 */
	private synchronized void startPendingDownloads() {
		Iterator<Integer> iter = waitingTasks.keySet().iterator();
		ArrayList<Integer> started = new ArrayList<Integer>();
		while (runningTasks.size() < maxConcurrent && iter.hasNext()) {
			int taskIdData = iter.next();
			DownloadTask task = (DownloadTask) waitingTasks.get(taskIdData);
			if (task.canStart()) {
				task.setStatus(192);
				// The new status is sent to the manager's listeners before start is called, so
				// observers see it before the task begins.
				DownloadManagerHolder.getDownloadManager().dispatchTaskUpdate(task);
				task.start(handler, appContext);
				started.add(taskIdData);
				runningTasks.put(taskIdData,
						(DownloadTask) waitingTasks.get(taskIdData));
				updateNotification();
				AdvertLogger.logInfo("DownloadService", "started download for : "
						+ taskIdData);
			}
		}
		for (Integer taskId : started) {
			waitingTasks.remove(taskId);
		}
	}

	/**
	 * Only tasks in the running map are paused. A waiting task, a task whose control is already 1,
	 * or a task in a completed status is left unchanged. Pausing sets control 1 and status 193 and
	 * cancels that task's own notification.
	 */
	private void pauseDownload(int taskIdData) {
		DownloadTask task = (DownloadTask) runningTasks.get(taskIdData);
		if (task == null || task.getControl() == 1) {
			return;
		}
		if (DownloadTask.isCompletedStatus(task.getStatus())) {
			return;
		}
		AdvertLogger.logInfo("DownloadService", "pauseDownload id:" + taskIdData);
		task.setControl(1);
		task.setStatus(193);
		cancelNotification(taskIdData);
	}

	/**
	 * Builds one summary notification. Its text is the titles of the running tasks joined with
	 * "、". Its title is a fixed text once five or more tasks run, and otherwise the count followed
	 * by fixed text. When nothing runs, the summary is cancelled instead. Any exception, including
	 * one from the reflective icon lookup, is logged and ignored.
	 */
	final void updateNotification() {
		try {
			int size = runningTasks.size();
			if (size > 0) {
				String filenames = "";
				for (Object taskObj : runningTasks.values()) {
					DownloadTask task = (DownloadTask) taskObj;
					filenames = filenames + task.getEntry().getTitle() + "、";
				}
				// Strips the separator added after the last title, e.g. "A、B、" becomes "A、B".
				if (filenames.endsWith("、")) {
					filenames = filenames.substring(0, filenames.length() - 1);
				}
				Intent intent = new Intent(appContext,
						DownloadManagerActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pIntent = PendingIntent.getActivity(this, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification;
				// The Notification is created once and cached under notificationId, so later calls
				// update the same object rather than build a new one.
				if (notifications == null || notifications.size() <= 0
						|| notifications.get(notificationId) == null) {
					notification = new Notification(
							android.R.drawable.stat_sys_download,
							"\u5f00\u59cb\u4e0b\u8f7d",
							System.currentTimeMillis());
					notifications.put(notificationId, notification);
				} else {
					notification = (Notification) notifications
							.get(notificationId);
				}
				if (size >= 5) {
					setEventInfo(notification,
							"\u591a\u4e2a\u8f6f\u4ef6\u6b63\u5728\u4e0b\u8f7d", filenames,
							pIntent);
				} else {
					setEventInfo(notification, size
							+ "\u4e2a\u8f6f\u4ef6\u6b63\u5728\u4e0b\u8f7d", filenames,
							pIntent);
				}
				// Assignment replaces any earlier flags, so only the ongoing flag is set and the
				// notification cannot be swiped away.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				// the platform's internal R.id.icon is looked up to swap the notification icon
				Class<?> clsTarget = Class.forName("com.android.internal.R$id");
				// When contentView is null the icon swap is skipped and only the text changes.
				if (notification.contentView != null) {
					RemoteViews rv = notification.contentView;
					int targetResource = clsTarget.getField("icon").getInt(null);
					Bitmap iconBitmap;
					// Reloads the icon when it was never loaded or was recycled by onDestroy.
					if (downloadIcon == null || downloadIcon.isRecycled()) {
						iconBitmap = ((BitmapDrawable) resources.getDrawable(
								"download_icon", false)).getBitmap();
						downloadIcon = iconBitmap;
					} else {
						iconBitmap = downloadIcon;
					}
					rv.setImageViewBitmap(targetResource, iconBitmap);
				}
				notificationManager.notify(notificationId, notification);
			} else {
				notificationManager.cancel(notificationId);
			}
		} catch (Exception e) {
			AdvertLogger.logError(e + "");
		}
	}

	/**
	 * A running task gets control 2 and status 490, leaves the running map and is deleted from the
	 * store. Its notification is cancelled through the handler after 2000 ms. A waiting task is
	 * removed and deleted, and its notification is cancelled at once. An id found in neither map
	 * is ignored.
	 */
	public final void removeDownload(int taskIdData) {
		DownloadTask task = (DownloadTask) runningTasks.get(taskIdData);
		if (task != null) {
			task.setControl(2);
			task.setStatus(490);
			runningTasks.remove(taskIdData);
			taskStore.deleteTask(task);
			int notifyFileId = task.getId();
			handler.postDelayed(new CancelNotificationRunnable(this,
					notifyFileId), 2000l);
		} else {
			task = (DownloadTask) waitingTasks.get(taskIdData);
			if (task == null) {
				return;
			}
			waitingTasks.remove(taskIdData);
			taskStore.deleteTask(task);
			notificationManager.cancel(task.getId());
		}
	}

	/**
	 * The task always leaves the running map. Unless its status is completed or 490 (the status
	 * removeDownload sets), it goes back to waiting, where a resume_download intent can find it.
	 * Next the store is updated, the summary refreshed, a completed task's own notification
	 * cancelled, and further waiting tasks started.
	 */
	public final synchronized void onTaskStateChanged(DownloadTask task) {
		runningTasks.remove(task.getId());
		if (!DownloadTask.isCompletedStatus(task.getStatus()) && task.getStatus() != 490) {
			waitingTasks.put(task.getId(), task);
		}
		taskStore.handleTaskUpdate(task);
		updateNotification();
		if (DownloadTask.isCompletedStatus(task.getStatus())) {
			cancelNotification(task.getId());
		}
		startPendingDownloads();
		if (runningTasks.size() == 0 && waitingTasks.size() == 0) {
			// notifyAll needs this object's monitor, which the synchronized method holds; it wakes
			// threads waiting on the service once no task is running or waiting.
			notifyAll();
		}
	}

	/**
	 * Cancels every notification of the app, then pauses each unfinished task from the store.
	 * pauseDownload ignores ids that are not in the running map. Store errors are printed and
	 * ignored.
	 */
	public final void pauseAllDownloads() {
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		try {
			ArrayList<DownloadTask> tasklist = taskStore
					.getUnfinishedTasks();
			if (tasklist != null) {
				Iterator<DownloadTask> taskIt = tasklist.iterator();
				while (taskIt.hasNext()) {
					DownloadTask te = taskIt.next();
					pauseDownload(te.getId());
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/** Sets the notification's title, its text and the intent that a tap on it starts. */
	private static void setEventInfo(Notification n, CharSequence title, CharSequence text, PendingIntent intent) {
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		n.contentIntent = intent;
	}

	public static DownloadService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; commands arrive only through start intents.
		return null;
	}

	/**
	 * getOrCreateDownloadManager must run before getDownloadManager is used to add the listener,
	 * because the holder returns null until a manager exists. Stored unfinished tasks are only put
	 * in the waiting map here, not started; they start when startPendingDownloads is next called.
	 * If any step throws, the error is logged, instance stays null and later fields may stay null.
	 */
	@Override
	public void onCreate() {
		try {
			super.onCreate();
			appContext = this;
			connectivityReceiver = new ConnectivityReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.registerReceiver(connectivityReceiver, filter);
			resources = ResourceLoader.getInstance(appContext);
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			taskStore = DownloadManagerHolder.getOrCreateDownloadManager(
					appContext).getDbProvider();
			listener = new DefaultTaskListener(appContext);
			DownloadManagerHolder.getDownloadManager().addListener(listener);
			handler = new DownloadHandler(this);
			ArrayList<DownloadTask> tasklist = taskStore
					.getUnfinishedTasks();
			if (tasklist != null && tasklist.size() > 0) {
				for (int i = 0; i < tasklist.size(); i++) {
					DownloadTask downloadTask = (DownloadTask) tasklist.get(i);
					waitingTasks.put(downloadTask.getId(), downloadTask);
				}
			}
			instance = this;
		} catch (Exception e) {
			e.printStackTrace();
			AdvertLogger.logErrorTagged("DownloadService", "onCreate():" + e);
		}
	}

	/**
	 * Clears instance first, frees the shared icon, unregisters the connectivity receiver and the
	 * listener, then pauses all running tasks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		if (downloadIcon != null && !downloadIcon.isRecycled()) {
			downloadIcon.recycle();
			downloadIcon = null;
		}
		if (connectivityReceiver != null) {
			this.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		if (listener != null) {
			DownloadManagerHolder.getDownloadManager().removeListener(listener);
		}
		pauseAllDownloads();
	}

	/**
	 * add_to_download reads a DownloadInfo from the "download_entry" extra, decodes its optional
	 * icon and image files, attaches the listener, stores a new task and queues it. pause_download
	 * and resume_download read "download_id", which is 0 when the extra is missing. A resume shows
	 * a toast and stops when there is no network. Otherwise it acts only on a task still in the
	 * waiting map, resetting control to 0 and status to 190 before starting pending tasks.
	 * Exceptions and Errors are printed and swallowed.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			try {
				String action = intent.getAction();
				Bitmap bitmap;
				int waitid;
				if ("add_to_download".equals(action)) {
					DownloadInfo downloadInfo = (DownloadInfo) intent
							.getSerializableExtra("download_entry");
					// decodeFile returns null when the file cannot be decoded, so the icon may end
					// up null.
					bitmap = downloadInfo.hasIconPath() ? BitmapFactory
							.decodeFile(downloadInfo.getIconPath()) : null;
					downloadInfo.setIcon(bitmap);
					if (downloadInfo.hasImagePath()) {
						bitmap = BitmapFactory.decodeFile(downloadInfo.getImagePath());
						downloadInfo.setImage(bitmap);
					}
					downloadInfo.setListener(listener);
					try {
						DownloadTask downloadtask = new DownloadTask(
								downloadInfo, downloadInfo.getUrl(), startId);
						// taskStore is null when onCreate failed before setting it, so it is
						// fetched from the holder here.
						if (taskStore == null) {
							taskStore = DownloadManagerHolder.getDownloadManager()
									.getDbProvider();
						}
						taskStore.insertTask(downloadtask);
						enqueueTask(downloadtask);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("pause_download".equals(action)) {
					pauseDownload(intent.getIntExtra("download_id", 0));
				} else if ("resume_download".equals(action)) {
					waitid = intent.getIntExtra("download_id", 0);
					if (!DeviceUtils.isNetworkAvailable(this)) {
						ResourceLoader.getInstance(appContext);
						Toast.makeText(
								this,
								ResourceLoader.getString("network_notconnected"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					DownloadTask taskdownload;
					if (waitingTasks.get(waitid) != null) {
						taskdownload = (DownloadTask) waitingTasks.get(waitid);
					} else {
						taskdownload = null;
					}
					if (taskdownload != null) {
						AdvertLogger.logInfo("DownloadService", "resumeDownload id:"
								+ waitid);
						taskdownload.setControl(0);
						taskdownload.setStatus(190);
						startPendingDownloads();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
