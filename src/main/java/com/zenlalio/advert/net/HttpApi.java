package com.zenlalio.advert.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs a request body to the recommendation server and returns the reply body. */
public final class HttpApi
{
	/** Server "1", the resource (app store) server; the only one the code names. */
	private static final String RES_SERVER = "http://app.bluewhale.example/";

	public static String request(String server, String path, String body) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(RES_SERVER + path).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
