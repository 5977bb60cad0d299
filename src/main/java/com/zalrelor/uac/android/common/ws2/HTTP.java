package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP of the account agent: fetch a picture, upload a file.
 */
class HTTP {

	/** The body of a GET; the caller closes it. */
	static InputStream getRawStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn.getInputStream();
	}

	/**
	 * Uploads the file as multipart/form-data field "name" (uid and sid go in the url). The listener
	 * gets 0 and the reply on HTTP 200, else the status (3000 when the exchange fails) and null.
	 */
	static void posts(String name, String filePath, String uid, String sid, String url,
			HTTPTransporter.OnRequestListener listener) {
		String boundary = "----uac" + System.currentTimeMillis();
		int rcode = 3000;
		byte[] reply = null;
		try {
			File file = new File(filePath);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			InputStream in = null;
			try {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				in = new FileInputStream(file);
				IOUtils.copy(in, out);
				in.close();
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			} finally {
				IOUtils.closeQuietly(in);
				IOUtils.closeQuietly(out);
			}
			rcode = conn.getResponseCode();
			if (rcode == HttpURLConnection.HTTP_OK) {
				rcode = 0;
				reply = IOUtils.toByteArray(conn.getInputStream());
			}
		} catch (IOException e) {
			rcode = 3000;
		}
		if (listener != null) listener.onRequest(rcode, reply);
	}
}
