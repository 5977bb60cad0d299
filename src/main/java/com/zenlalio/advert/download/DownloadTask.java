package com.zenlalio.advert.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.download.database.DownloadDao;
import com.zenlalio.advert.download.database.DownloadsContract;
import com.zenlalio.advert.util.device.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download. Status codes: 190 waiting, 192 running, 193 paused, 195 waiting for a network,
 * 200 done, 490 removed, 495 failed. Control 1 pauses and 2 removes a running download. The
 * download runs on its own thread into "<fileName>.apk.tmp" (resumed with a Range request),
 * writes its state into the DownloadDao row and ends by sending message 102 to the service.
 */
public class DownloadTask implements Runnable
{
	private int id;
	private DownloadInfo entry;
	private volatile int status;
	private volatile int control;
	private String filePath;
	private volatile long downloadedSize;
	private boolean running;
	private Handler handler;
	private Context context;

	public DownloadTask() {}

	public DownloadTask(DownloadInfo entry, String url, int startId)
	{
		this.entry = entry;
		entry.setUrl(url);
		this.filePath = StoragePaths.advertApkDirectory + entry.getFileName() + ".apk.tmp";
	}

	public static boolean isCompletedStatus(int status) { return status >= 200 && status < 300; }

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public DownloadInfo getEntry() { return entry; }
	public void setEntry(DownloadInfo entry) { this.entry = entry; }
	public String getUrl() { return entry.getUrl(); }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getControl() { return control; }
	public void setControl(int control) { this.control = control; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public long getDownloadedSize() { return downloadedSize; }
	public void setDownloadedSize(long size) { this.downloadedSize = size; }
	public void setRunning(boolean running) { this.running = running; }
	public Uri getContentUri() { return DownloadsContract.buildIdUri(id, false); }

	/** 0..100; a completed download is 100. */
	public int getProgress()
	{
		if (isCompletedStatus(status)) return 100;
		return entry.fileSize > 0 ? (int) Math.min(99, downloadedSize * 100 / entry.fileSize) : 0;
	}

	/** Only a waiting task that is not paused or running may start. */
	public boolean canStart() { return !running && control == 0 && status == 190; }

	public void start(Handler handler, Context context)
	{
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.running = true;
		new Thread(this, "advert-download-" + id).start();
	}

	@Override
	public void run()
	{
		int result;
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			file.getParentFile().mkdirs();
			long have = file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(getUrl()).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) throw new IOException("HTTP " + code);
			if (code == 200) have = 0; // the server ignored the range: start over
			long length = conn.getContentLength();
			if (length > 0) entry.fileSize = have + length;
			downloadedSize = have;
			in = conn.getInputStream();
			out = new FileOutputStream(file, have > 0);
			byte[] buf = new byte[8192];
			long lastReport = 0;
			int n;
			while (control == 0 && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				downloadedSize += n;
				long now = System.currentTimeMillis();
				if (now - lastReport > 1000) {
					lastReport = now;
					save(192);
					if (entry.listener != null) entry.listener.onTaskChanged(this);
				}
			}
			result = control == 1 ? 193 : control == 2 ? 490 : 200;
		} catch (Exception e) {
			AdvertLogger.logErrorTagged("DownloadTask", getUrl() + ": " + e);
			result = control == 2 ? 490 : DeviceUtils.isNetworkAvailable(context) ? 495 : 195;
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
			try { if (out != null) out.close(); } catch (IOException e) { }
			if (conn != null) conn.disconnect();
		}
		running = false;
		status = result;
		if (result != 490) save(result);
		handler.obtainMessage(102, this).sendToTarget();
	}

	/** Writes status and sizes into the task's row, which loadTasksFromDb reads back. */
	private void save(int status)
	{
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(status));
		values.put("downloaded_size", Long.valueOf(downloadedSize));
		values.put("file_size", Long.valueOf(entry.fileSize));
		DownloadDao.getInstance(context).update2(getContentUri(), values, null, null);
	}
}
