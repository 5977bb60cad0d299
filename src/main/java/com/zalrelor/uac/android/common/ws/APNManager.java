package com.zalrelor.uac.android.common.ws;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether traffic must go through a mobile network's proxy (a WAP-style APN).
 */
public class APNManager {
	private static APNManager instance = null;

	private final Context context;

	private APNManager(Context context) {
		this.context = context;
	}

	public static synchronized APNManager getAPNManager(Context context) {
		if (instance == null) instance = new APNManager(context);
		return instance;
	}

	/** The current APN when it is a mobile network with a proxy set; otherwise null (direct). */
	public APNEntry getAPN() {
		if (context == null) return null;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		String proxy = System.getProperty("http.proxyHost");
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || proxy == null || proxy.length() == 0) {
			return null;
		}
		int port = 80;
		try {
			port = Integer.parseInt(System.getProperty("http.proxyPort"));
		} catch (Exception e) {
		}
		return new APNEntry(info.getExtraInfo(), proxy, port);
	}

	public static class APNEntry {
		private final String apn;
		private final String proxy;
		private final int port;

		APNEntry(String apn, String proxy, int port) {
			this.apn = apn;
			this.proxy = proxy;
			this.port = port;
		}

		public String getApn() {
			return apn;
		}

		public String getProxy() {
			return proxy;
		}

		public int getPort() {
			return port;
		}
	}
}
