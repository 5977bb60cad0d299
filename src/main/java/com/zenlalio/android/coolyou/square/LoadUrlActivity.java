/*
 * Shows a web page passed in the launch intent in a WebView with JavaScript, DOM storage and zoom
 * enabled. The header title comes from the title extra or, when that is empty, from a ?urltitle=
 * suffix of the URL. The header is hidden when the title equals the updates string. Existing
 * cookies are cleared before the app's own are synced in, and Back steps through web history
 * before leaving.
 */
package com.zenlalio.android.coolyou.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

@SuppressLint("SetJavaScriptEnabled")
public class LoadUrlActivity extends BaseActivity {

	private String title = "";
	private String url;
	private WebView webView;

	private String rawUrl;
	Context appContext;

	LinearLayout progressLayout;
	private TextView titleView;

	private LinearLayout  titleBarLayout;
	private FrameLayout backButtonLayout;

	/**
	 * Returns the text after the first ?urltitle=, up to any second one: page?urltitle=News gives
	 * News. The -1 limit keeps a trailing empty piece, so page?urltitle= gives an empty title
	 * rather than failing at index 1.
	 */
	private String getUrlTitle(String url) {
		if (!TextUtils.isEmpty(url)
				&& url.contains("?urltitle=")) {
			String[] urlResult = url.split("[?]urltitle=", -1);
			return urlResult[1];
		} else {
			return "";
		}
	}
	
	/**
	 * The whole decor view tree, including the WebView, is detached before the activity finishes.
	 */
	@Override
	public void finish() {
		((ViewGroup)getWindow().getDecorView()).removeAllViews();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadurl_layout);
		
		titleBarLayout = (LinearLayout)findViewById(R.id.title_bar_layout);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		rawUrl = intent.getStringExtra("url");
		if (title.equals("")) {
			title = getUrlTitle(rawUrl);
		}
		if(title.equals(getString(R.string.updates))){
			titleBarLayout.setVisibility(View.GONE);
		}else{		
			 CoolYouUtils.setTranslucentStatusBar(this, titleBarLayout);
		}		
		
		appContext = getBaseContext();
		// Clearing happens before syncAllCookies runs below, so the cookies set there are not
		// wiped by this step.
		CookieSyncManager.createInstance(appContext);
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeExpiredCookie();
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();

		backButtonLayout = (FrameLayout) findViewById(R.id.back_button);
		backButtonLayout.setOnClickListener(backClickListener);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		CoolYouUtils.syncAllCookies(appContext);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		titleView = (TextView) findViewById(R.id.titileView);
		titleView.setText(title);
		webView.setWebChromeClient(new LoadUrlChromeClient(this));
		webView.setWebViewClient(new LoadUrlWebViewClient(this));
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setOnTouchListener(new LoadUrlTouchListener(this));
		// The url extra is read again here; when it is null, nothing is loaded.
		url = intent.getStringExtra("url");

		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.destroy();
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		// Back is consumed while the WebView has history to go back to; otherwise the base class
		// decides.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			isReturn = true;
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	private View.OnClickListener backClickListener = new LoadUrlCloseListener(this);
}
