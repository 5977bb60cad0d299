package com.zenlalio.android.coolyou.menu;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenlalio.advert.DownloadManagerActivity;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.TitleBar;

/**
 * App management: the recommended apps and the downloads, as two tabs that a tap on a tab or a
 * swipe switches. The title bar's back icon closes it.
 */
public class RecommendMgmtActivity extends TabActivity {
	TabHost tabHost;
	TabWidget tabWidget;
	int selectedColor;
	int unselectedColor;
	private GestureDetector swipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_mgmt);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getString(R.string.recommend_mgmt_title));
		titleBar.setTitleBarIconLister(new CloseListener(this));
		selectedColor = getResources().getColor(R.color.coolyou_tab_select);
		unselectedColor = getResources().getColor(R.color.coolyou_tab_noselect);

		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		addTab("apps", R.string.recommend_mgmt_apps, AppState.getInstance().recommendManager.getListIntent());
		addTab("downloads", R.string.recommend_mgmt_downloads,
				new Intent(this, DownloadManagerActivity.class));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		new TabChangeListener(this).onTabChanged(null);
		swipeDetector = new GestureDetector(this, new SwipeTabListener(this));
	}

	private void addTab(String tag, int title, Intent content) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.recommend_mgmt_tab, null);
		((TextView) indicator.findViewById(R.id.titlebar_title)).setText(title);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(content));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		swipeDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
}
