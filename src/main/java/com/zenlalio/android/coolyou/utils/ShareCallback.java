package com.zenlalio.android.coolyou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Weibo share of a screen: hands the title and link to the installed Weibo client.
 */
public class ShareCallback {

	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	private final Activity activity;
	private AuthHandler authHandler;
	/** The Weibo token that WeiboAuthCallback obtains. */
	com.sina.weibo.sdk.a.b token;

	public ShareCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True when the Weibo client is installed.
	 */
	public boolean isAvailable() {
		try {
			activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void onShare(String title, String imageUrl, String targetUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + " ") + targetUrl);
		activity.startActivity(intent);
	}

	/**
	 * The pending authorisation, null while none runs.
	 */
	public AuthHandler getAuthHandler() {
		return authHandler;
	}

	/**
	 * The client answers through the activity's intent; its result needs no further step here.
	 */
	public void handleWeiboResponse(Intent intent, Context context) {
		authHandler = null;
	}

	public static class AuthHandler {
		public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		}
	}
}
