package com.zenlalio.advert.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.advert.image.cache.impl.ImageCache;
import com.zenlalio.advert.image.core.ImageLoader2;
import com.zenlalio.advert.image.core.ImageLoaderBuilder;
import com.zenlalio.advert.image.core.assist.ExecutionOrder;
import com.zenlalio.advert.recommend.model.AdXmlParser;
import com.zenlalio.advert.util.device.DeviceUtils;

import java.util.ArrayList;

/**
 * Recommendation list. Started by RecommendConfig.startHome/buildHomeIntent with extra_querytype
 * (list type), extra_title (header text), extra_hometitle (show the title bar), extra_homeheader
 * and extra_loadingtext (shown while the list is empty). Rows come from the cached list of that
 * type; a row opens RecommendDetail.
 */
public class RecommendHome extends Activity {
	RecommendAdapter adapter;
	private ArrayList items = new ArrayList();
	String queryType = "1";
	boolean resumed = false;
	private Thread refreshThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		Intent intent = getIntent();
		String title = intent.getStringExtra("extra_title");
		boolean showTitle = intent.getBooleanExtra("extra_hometitle", true);
		String loadingText = intent.getStringExtra("extra_loadingtext");
		if (intent.getStringExtra("extra_querytype") != null) {
			queryType = intent.getStringExtra("extra_querytype");
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (showTitle) {
			TextView titleView = new TextView(this);
			titleView.setText(TextUtils.isEmpty(title) || "null".equals(title) ? "" : title);
			titleView.setTextSize(18);
			titleView.setTextColor(Color.parseColor("#0d0d0d"));
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setPadding(DeviceUtils.dip2px(this, 12), 0, 0, 0);
			root.addView(titleView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(this, 48)));
		}
		ListView listView = new ListView(this);
		TextView emptyView = new TextView(this);
		emptyView.setText(loadingText);
		emptyView.setGravity(Gravity.CENTER);
		root.addView(emptyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		listView.setEmptyView(emptyView);
		setContentView(root);

		// The rows load their icons through the shared loader, set up as RecommendDetail does.
		if (!ImageLoader2.getInstance().isInited()) {
			ImageLoader2.getInstance().init(new ImageLoaderBuilder(getApplicationContext()).threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory().memoryCache(new ImageCache())
					.executionOrder(ExecutionOrder.LIFO).build());
		}
		adapter = new RecommendAdapter(this, items);
		adapter.setQueryType(queryType);
		adapter.homeTitle = showTitle;
		listView.setAdapter(adapter);
		loadCachedList();
	}

	/** Shows the cached list of this type once one is there (the fetch may still be running). */
	final void loadCachedList() {
		if (items.isEmpty()) {
			ArrayList cached = AdXmlParser.loadAppList(this, queryType);
			if (cached != null && !cached.isEmpty()) {
				items.addAll(cached);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Install and download states change while the list shows: HomeRefreshThread redraws.
		if (!resumed) {
			resumed = true;
			refreshThread = new HomeRefreshThread(this);
			refreshThread.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
		refreshThread = null;
	}
}
