package com.zenlalio.android.coolyou.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.post.PostReplyResult;
import com.zenlalio.android.coolyou.utils.ActivityRegistry;
import com.zenlalio.android.coolyou.views.BadgeView;
import com.zenlalio.android.coolyou.views.PostContentDbHelper;

import java.util.ArrayList;

/**
 * The main screen: four tabs in a pager (Home, Forums, Photos, Me), switched by a tap on the tab
 * bar or by a swipe. MainHandler is registered in AppState so that receivers and other screens can
 * reach it; a second Back within the warning time exits the app.
 */
public class MainActivity extends FragmentActivity implements LoginCallback {
	public static PostContentDbHelper postDbHelper;
	public static PostContentDbHelper dbHelper;
	private static MainActivity current;

	ViewPager viewPager;
	View topBar;
	EditText inputEdit;
	BadgeView badgeView;
	Context appContext;
	Context activityContext;
	public AppState appState;
	DialogHandler handler;
	MainHandler mainHandler;
	boolean exitPending;
	boolean firstTabSelected = true;
	boolean faceMode;
	String appId;
	PostReplyResult pendingPost;

	private final ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private final View[] tabs = new View[4];

	/** The Photos tab of the running main screen, or null when there is none. */
	public static KupaiListFragment getInstance() {
		return current == null ? null : (KupaiListFragment) current.fragments.get(2);
	}

	/** The Forums tab of the running main screen, or null when there is none. */
	public static BlockFragment getSecondFragment() {
		return current == null ? null : (BlockFragment) current.fragments.get(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_main);
		current = this;
		appContext = getApplicationContext();
		activityContext = this;
		appState = AppState.getInstance();
		if (postDbHelper == null) {
			postDbHelper = new PostContentDbHelper(appContext, "postcontent_brs.db", null, 2);
		}
		ActivityRegistry.getInstance().register(this);
		handler = new DialogHandler(this);
		mainHandler = new MainHandler(this);
		appState.setMainHandler(mainHandler);
		appId = getIntent().getStringExtra("appID");

		topBar = findViewById(R.id.top_bar);
		inputEdit = (EditText) findViewById(R.id.search_text);
		View.OnClickListener mainClick = new MainClickListener(this);
		findViewById(R.id.search_all).setOnClickListener(mainClick);
		findViewById(R.id.post).setOnClickListener(mainClick);

		fragments.add(new HomeFragment());
		fragments.add(new BlockFragment());
		fragments.add(new KupaiListFragment());
		fragments.add(new PersonalFragment());
		int[] tabIds = { R.id.home_tab, R.id.sector_tab, R.id.kupai_tab, R.id.person_tab };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = findViewById(tabIds[i]);
			tabs[i].setOnClickListener(new TabClickListener(this, i));
		}
		badgeView = new BadgeView(this, tabs[3]);
		badgeView.setBackgroundResource(R.drawable.info_sub_mark_new_bg);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		updateTabSelection(0);

		if (getIntent().getBooleanExtra("ifLogin", false)) {
			Zalrelor2.createInstance(this, "YOUR_APP_ID", "YOUR_APP_SECRET")
					.getDefaultAccount(this, new AuthListener(this));
		}
	}

	void updateTabSelection(int position) {
		firstTabSelected = position == 0;
		faceMode = position == 2;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	void showInfo(String text) {
		showToast(text);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	void showToastResource(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** A reply's outcome: the server's error when there is one, else its message. */
	void onReviewResult(String error, String threadUrl, String returnMessage) {
		showToast(error != null && error.length() > 0 ? error : returnMessage);
	}

	@Override
	public void onLoginDone() {
		for (BaseFragment fragment : fragments) {
			if (fragment instanceof LoginCallback && fragment.isAdded()) {
				((LoginCallback) fragment).onLoginDone();
			}
		}
	}

	/** Results of screens started by the Home tab (105) and the Photos tab (100, 101, 104). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 105) {
			fragments.get(0).onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 100 || requestCode == 101 || requestCode == 104) {
			fragments.get(2).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		mainHandler.removeMessages(1);
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, R.string.exit_warning_text, Toast.LENGTH_SHORT).show();
			mainHandler.sendEmptyMessageDelayed(1, 2000);
		} else {
			exitPending = false;
			ActivityRegistry.getInstance().exitApp(appContext);
		}
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		ActivityRegistry.getInstance().unregister(this);
		super.onDestroy();
	}
}
