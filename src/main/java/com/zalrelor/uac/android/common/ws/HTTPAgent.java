package com.zalrelor.uac.android.common.ws;

import android.os.Bundle;

import com.zalrelor.uac.android.common.util.LOG;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One JSON call to an account web API. The reply is a JSON object whose "error" (0 or absent on
 * success) and "error_description" give the outcome; its other fields are the data. rcode is
 * 3000 when the exchange itself fails and the HTTP status when it is not 200.
 */
public abstract class HTTPAgent {
	private static final String TAG = "HTTPAgent";

	private final String url;
	private int rcode = -1;
	private String rmsg = null;
	private byte[] body = null;
	private JSONObject json = null;

	protected HTTPAgent(String url) {
		this.url = url;
	}

	/** The request method, and the body to send (null for none). */
	protected abstract String method();

	protected abstract String content();

	public void execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method());
			String content = content();
			if (content != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(content.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				rcode = status;
				rmsg = conn.getResponseMessage();
				return;
			}
			InputStream in = conn.getInputStream();
			body = IOUtils.toByteArray(in);
			in.close();
			rcode = 0;
			String text = new String(body, "UTF-8").trim();
			if (text.startsWith("{")) {
				json = new JSONObject(text);
				rcode = json.optInt("error", 0);
				rmsg = json.optString("error_description", null);
			}
		} catch (Exception e) {
			LOG.e(TAG, "[url:" + url + "] execute failed(Exception)", e);
			rcode = 3000;
			rmsg = e.getMessage();
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public boolean ok() {
		return rcode == 0;
	}

	public int getRcode() {
		return rcode;
	}

	public String getRmsg() {
		return rmsg;
	}

	public byte[] getBody() {
		return body;
	}

	public String getString(String key) {
		return json == null || json.isNull(key) ? null : json.optString(key);
	}

	public int getInt(String key) {
		return json == null ? 0 : json.optInt(key);
	}

	public long getLong(String key) {
		return json == null ? 0 : json.optLong(key);
	}

	/** The reply's fields as text. */
	public Bundle getBundle() {
		return toBundle(json);
	}

	/** The items of the reply's "list" array. */
	public List<Bundle> getBundles() {
		return getList("list");
	}

	/** The items of the reply's array under key. */
	public List<Bundle> getList(String key) {
		List<Bundle> list = new ArrayList<Bundle>();
		JSONArray array = json == null ? null : json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(toBundle(array.optJSONObject(i)));
		}
		return list;
	}

	private static Bundle toBundle(JSONObject object) {
		Bundle bundle = new Bundle();
		if (object != null) {
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				bundle.putString(key, object.optString(key));
			}
		}
		return bundle;
	}

	/** Builds a JSON request body. */
	public static class Builder {
		private final JSONObject json = new JSONObject();

		public Builder append(String name, String value) {
			try {
				json.put(name, value);
			} catch (Exception e) {
				LOG.e(TAG, "[name:" + name + "] append failed(Exception)", e);
			}
			return this;
		}

		public String buildJSON() {
			return json.toString();
		}
	}
}
