/*
 * Shows the user's tasks in four collapsible sections. onCreate measures the screen, starts a
 * polling timer and calls loadTaskData. The reply reaches TaskHandler, which calls showGroups to
 * fill the groups, hide finished sections and size the lists, or calls showError or
 * showErrorLayout. updateGroup binds one section's header count and adapter, and it decides
 * whether the list is expanded from initialMode and the adapter's mode. The handler, layouts,
 * groupCount and maxListHeight are shared with the listeners and the timer task in this package.
 */
package com.zenlalio.android.coolyou.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.TaskLayout;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("SimpleDateFormat")
public class MyTaskActivity extends BaseActivity {
	private TitleBar titleBar;

	private TaskLayout firstLayout;
	private TaskLayout secondLayout;
	private TaskLayout thirdLayout;
	private TaskLayout fourthLayout;
	MyTaskActivity activity;
	private RelativeLayout contentLayout;
	private LinearLayout loadingLayout, errorLayout;
	private com.zenlalio.android.coolyou.views.GifView loadingGif;

	private TaskGroup firstGroup = new TaskGroup();
	private TaskGroup secondGroup = new TaskGroup();
	private TaskGroup thirdGroup = new TaskGroup();
	private TaskGroup fourthGroup = new TaskGroup();

	/**
	 * Holds the groups by section index. showGroups replaces its entries, and the named group
	 * fields are not updated with them.
	 */
	private TaskGroup[] groups = new TaskGroup[] { firstGroup, secondGroup, thirdGroup, fourthGroup };

	/**
	 * Adapters are created lazily by updateGroup and reused on later loads.
	 */
	private TaskListAdapter[] adapters = new TaskListAdapter[] { null, null, null, null };

	private LoadTaskDataTask loadTask;
	TaskHandler handler;
	public int groupCount = 4;
	ArrayList<TaskLayout> layouts = new ArrayList<TaskLayout>();
	/**
	 * Sections still shown after showGroups; each completed section is subtracted.
	 */
	private int visibleGroupCount;
	private int topPadding, bottomPadding, sectionSpacing;

	/**
	 * Is 1 for the first display and after a timer-triggered reload, and 0 otherwise; it selects
	 * the expansion rule in updateGroup.
	 */
	int initialMode = 1;
	private int screenHeight;
	private int statusBarHeight = 0;
	/**
	 * Height an expanded list may take: the screen left after the status bar, the paddings and one
	 * header plus gap per visible section.
	 */
	int maxListHeight;

	Timer timer;
	/**
	 * Bounds of a time-of-day window in milliseconds, parsed from "HH:mm:ss" with timeFormat;
	 * TaskTimerTask parses the current time the same way before comparing it.
	 */
	long startTime;
	long endTime;
	SimpleDateFormat timeFormat;

	private void initViews() {
		initTitleBar();
		initTaskLayouts();
		initLayouts();
	}

	private void initLayouts() {
		loadingGif = (GifView) findViewById(R.id.task_loading_gif);
		loadingGif.setMovieResource(R.raw.loading_gif);
		contentLayout = (RelativeLayout) findViewById(R.id.task_scrollView);
		loadingLayout = (LinearLayout) activity.findViewById(R.id.content_loading);
		errorLayout = (LinearLayout) activity.findViewById(R.id.content_loading_error);
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	private void initTaskLayouts() {
		firstLayout = (TaskLayout) findViewById(R.id.task_layout_first);
		firstLayout.setTaskName(getResources().getString(R.string.today_newcomer_task_title));
		firstLayout.setTaskImg(getResources().getDrawable(R.drawable.task_icon_firstpage));
		firstLayout.setListVisible(View.VISIBLE);
		firstLayout.setTaskBackImg(getResources().getDrawable(R.drawable.header_part1));
		// The order of adds fixes each layout's index, which must match the group index used by
		// showGroups and updateGroup.
		layouts.add(firstLayout);
		secondLayout = (TaskLayout) findViewById(R.id.task_layout_second);
		secondLayout.setTaskName(getResources().getString(R.string.daily_task_title));
		secondLayout.setTaskImg(getResources().getDrawable(R.drawable.task_icon_4_webpage));
		secondLayout.setListVisible(View.GONE);
		secondLayout.setTaskBackImg(getResources().getDrawable(R.drawable.header_2));
		layouts.add(secondLayout);
		thirdLayout = (TaskLayout) findViewById(R.id.task_layout_third);
		thirdLayout.setTaskName(getResources().getString(R.string.cycle_task_title));
		thirdLayout.setTaskImg(getResources().getDrawable(R.drawable.task_icon_2_friends));
		thirdLayout.setListVisible(View.GONE);
		thirdLayout.setTaskBackImg(getResources().getDrawable(R.drawable.header_2));
		layouts.add(thirdLayout);
		fourthLayout = (TaskLayout) findViewById(R.id.task_layout_fourth);
		fourthLayout.setTaskName(getResources().getString(R.string.post_task_title));
		fourthLayout.setTaskImg(getResources().getDrawable(R.drawable.task_icon_1));
		fourthLayout.setListVisible(View.GONE);
		fourthLayout.setTaskBackImg(getResources().getDrawable(R.drawable.header_2));
		layouts.add(fourthLayout);

		for (int i = 0; i < groupCount; i++) {
			TaskLayout l = layouts.get(i);
			l.setTaskIconLister(new TaskHeaderClickListener(this, l));
		}
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitleRightIconVisitable(View.INVISIBLE);
		titleBar.setTitleText(getResources().getString(R.string.task_title));
		titleBar.setTitleBarIconLister(new TitleBarActionListener(this));
	}

	void loadTaskData() {
		loadTask = new LoadTaskDataTask(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	void updateGroup(int groupIndex) {
		String work;
		// The header label is done over total; for example, 3 of 5 done gives "3/5".
		String total = String.valueOf(groups[groupIndex].doneCount);
		work = total + "/" + String.valueOf(groups[groupIndex].totalCount);
		SpannableString styledText = new SpannableString(work);
		layouts.get(groupIndex).setTaskNum(styledText);

		// On later loads the adapter takes the new list and sorts it again before notifying its
		// view.
		CoolYouUtils.sortTasks(groups[groupIndex].tasks);
		if (adapters[groupIndex] == null) {
			adapters[groupIndex] = new TaskListAdapter(activity, groups[groupIndex].tasks, handler);
			layouts.get(groupIndex).setListAdapter(adapters[groupIndex]);
		} else {
			adapters[groupIndex].items = groups[groupIndex].tasks;
			adapters[groupIndex].sortItems();
			adapters[groupIndex].notifyDataSetChanged();
		}

		// On first display, section 0 keeps the expanded state from initTaskLayouts. A later
		// section expands only when the layout before it is hidden; for example, if section 0 is
		// complete and hidden, section 1 opens.
		if (initialMode == 1) {
			if (groupIndex > 0) {
				if (layouts.get(groupIndex - 1).getVisibility() == View.GONE) {
					layouts.get(groupIndex).setListVisible(View.VISIBLE);
					layouts.get(groupIndex).setTaskBackImg(getResources().getDrawable(R.drawable.header_part1));
				} else
					layouts.get(groupIndex).setListVisible(View.GONE);
			}
		} else {
			// Later loads expand only the section whose row button was tapped, which set the
			// adapter mode to 1, and then clear that mode.
			if (adapters[groupIndex].getMode() == 1) {
				layouts.get(groupIndex).setListVisible(View.VISIBLE);
				layouts.get(groupIndex).setTaskBackImg(getResources().getDrawable(R.drawable.header_part1));
				adapters[groupIndex].setMode(0);
			} else
				layouts.get(groupIndex).setListVisible(View.GONE);
		}
		// Applied on every update because maxListHeight depends on how many sections are visible.
		layouts.get(groupIndex).setListMaxHeight(maxListHeight);
	}

	/**
	 * Shows the message and then requests the data again.
	 */
	public void showError(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		loadTaskData();
	}

	/**
	 * Needs at least groupCount - 1 entries in the list; the parameter shadows the field, hence
	 * this.groups.
	 */
	public void showGroups(ArrayList<TaskGroup> groups) {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		visibleGroupCount = groupCount;
		for (int i = 0; i < groupCount; i++) {
			this.groups[i] = new TaskGroup();
			if (i < groupCount - 1) {
				this.groups[i] = groups.get(i);
			} else {
				// the last group collects the tasks of all other groups
				for (int j = 0; j < groupCount - 1; j++) {
					this.groups[i].doneCount += this.groups[j].doneCount;
					this.groups[i].totalCount += this.groups[j].totalCount;
					this.groups[i].tasks.addAll(this.groups[j].tasks);
				}
				// Keeps the summed done count in totalTaskCount, then sets doneCount to
				// totalCount, so the check below sets the last layout to GONE.
				totalTaskCount = this.groups[i].doneCount;
				this.groups[i].doneCount = this.groups[i].totalCount;
			}

			// A section whose tasks are all done is hidden and stops counting toward the list
			// height.
			if (this.groups[i].doneCount == this.groups[i].totalCount) {
				visibleGroupCount--;
				layouts.get(i).setVisibility(View.GONE);
			} else
				layouts.get(i).setVisibility(View.VISIBLE);
		}

		// For example, a 1920 screen, a 75 status bar, 30 top, 150 per section with 3 visible and
		// 40 bottom give 1920 - 75 - 30 - 450 - 40 = 1325 pixels.
		maxListHeight = screenHeight - statusBarHeight - topPadding - sectionSpacing * visibleGroupCount - bottomPadding;
		// Runs after maxListHeight is computed, because updateGroup applies it.
		for (int i = 0; i < groupCount; i++) {
			updateGroup(i);
		}
		// Later loads use the adapter-mode rule until TaskHandler resets this to 1.
		initialMode = 0;
	}

	private int totalTaskCount;

	public void showErrorLayout() {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_preview);
		// Set before the handler and initViews, which read it.
		activity = this;
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		try {
			// A parse failure leaves the time at 0.
			startTime = timeFormat.parse("00:10:00").getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		try {
			endTime = timeFormat.parse("00:20:00").getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		handler = new TaskHandler(this, activity);
		// A daemon timer; the task runs at once and then every 5 seconds until it cancels the
		// timer or onDestroy does.
		timer = new Timer(true);
		timer.schedule(new TaskTimerTask(this, handler), 0, 5000);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		try {
			// Reads the platform status bar height id through reflection. Any failure leaves
			// statusBarHeight at 0, which only makes the lists taller.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		topPadding = getResources().getDimensionPixelSize(R.dimen.task_dis_top);
		// Each section costs its header height plus the gap to the next.
		sectionSpacing = getResources().getDimensionPixelSize(R.dimen.header_height) + getResources().getDimensionPixelSize(R.dimen.task_dis_mid);
		bottomPadding = getResources().getDimensionPixelSize(R.dimen.task_dis_bottom);

		// The views must be found before loadTaskData, since the reply updates them.
		initViews();
		loadTaskData();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that no reload message is posted after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
