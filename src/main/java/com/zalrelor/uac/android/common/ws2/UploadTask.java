package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Reads a whole file into memory and uploads it in one request, whose headers describe the full
 * byte range. The result is delivered through the supplied request listener, either from the
 * transporter or as -1 with null if reading or setup throws.
 */
class UploadTask implements Runnable {
	final LoginAgent agent;
	final String path;
	final String turl;
	final HTTPTransporter.OnRequestListener listener;
	final String tuid;
	final String tsid;
	final String prefix;

	UploadTask(LoginAgent agent, String path, String url, HTTPTransporter.OnRequestListener listener, String uid, String sid, String prefix)
	{
		this.agent = agent;
		this.path = path;
		this.turl = url;
		this.listener = listener;
		this.tuid = uid;
		this.tsid = sid;
		this.prefix = prefix;
	}

	public void run()
	{
		RandomAccessFile file = null;
		try
		{
			File source = new File(this.path);
			// Gives the size of the buffer, so the whole file is held in memory at once.
			int length = (int)source.length();
			file = new RandomAccessFile(source, "r");
			byte[] content = new byte[length];
			file.readFully(content);
			file.close();
			HashMap headers = new HashMap();
			headers.put("Accept-Encoding", "deflate");
			// The filename comes from the agent's getFileName applied to the file's own name.
			headers.put("Content-Disposition", "attachment, filename=\"" + this.agent.getFileName(source.getName()) + "\"");
			// Describes the whole file as one range; for a 1000-byte file this gives "bytes
			// 0-999/1000".
			headers.put("Content-Range", new StringBuilder().append("bytes 0-").append(-1 + source.length()).append("/").append(source.length()).toString());
			headers.put("Content-Type", "application/octet-stream");
			headers.put("Charset", "UTF-8");
			// The current time in milliseconds, not the session id held in tsid.
			headers.put("Session-ID", "" + System.currentTimeMillis());
			HTTPTransporter transporter = HTTPTransporter.createTransporter();
			// The outcome reaches the listener through the transporter.
			transporter.upload(this.turl, content, headers, this.listener);
		}
		catch (Exception e)
		{
			LOG.e("LoginAgent", "[uid:" + this.tuid + "] [sid:***] get logo failed(Exception)", e);
			// The listener receives -1 with a null payload when the file cannot be read or the
			// upload cannot start.
			this.listener.onRequest(-1, null);
		}
		finally
		{
			// the file is closed again here, whatever happened above
			if (file != null)
			{
				try
				{
					file.close();
				}
				catch (IOException e)
				{
					// A failure to close is only logged, with the caller's prefix.
					LOG.e("LoginAgent", this.prefix + "close file failed(Throwable)", e);
				}
			}
		}
	}
}
