package com.zalrelor.uac.android.api.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.util.LOG;

/**
 * The account web pages, by the "requestCode" extra: 115 the page in "url", 116 register, 117 find
 * password, 102 the user's info. Leaving the page answers the caller's "activityResponse" (if any)
 * with a cancel.
 */
public class AssistActivity extends Activity {
	private static final String TAG = "AssistActivity";
	private static final String PASSPORT = "https://passport.example/uac/m/";

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIntent().getIntExtra("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = pageUrl();
		LOG.i(TAG, "[requestCode:" + getIntent().getIntExtra("requestCode", 0) + "][url:" + url + "] open page");
		webView.loadUrl(url);
	}

	private String pageUrl() {
		Intent intent = getIntent();
		String appId = intent.getStringExtra("appId");
		switch (intent.getIntExtra("requestCode", 115)) {
		case 116:
			return Uri.parse(PASSPORT + "register").buildUpon().appendQueryParameter("appid", appId).toString();
		case 117:
			return Uri.parse(PASSPORT + "findpwd").buildUpon().appendQueryParameter("appid", appId).toString();
		case 102:
			return Uri.parse(PASSPORT + "userinfo").buildUpon().appendQueryParameter("appid", appId)
					.appendQueryParameter("openid", intent.getStringExtra("openId"))
					.appendQueryParameter("access_token", intent.getStringExtra("accessToken")).toString();
		default:
			return intent.getStringExtra("url");
		}
	}

	@Override
	protected void onDestroy() {
		ActivityResponse response = getIntent().getParcelableExtra("activityResponse");
		if (response != null) response.onCancel();
		super.onDestroy();
	}
}
