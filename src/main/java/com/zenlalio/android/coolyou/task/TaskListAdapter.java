/*
 * Binds one section's tasks to list rows. getView reuses rows through TaskViewHolder and sets the
 * status button's look from the task's state. It then attaches new button and row listeners for
 * the current position and fills the texts. ButtonClickListener and MyTaskActivity read and
 * replace items and mode directly, and openTask starts a screen for a task.
 */
package com.zenlalio.android.coolyou.task;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.VersionIntroActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class TaskListAdapter extends BaseAdapter {
	/**
	 * Shared with the activity's group; updateGroup may swap in a new list.
	 */
	ArrayList<TaskItem> items = null;
	Handler handler;

	Context context;

	/**
	 * Set to 1 by ButtonClickListener, then read and cleared by updateGroup.
	 */
	int mode = 0;

	public TaskListAdapter(Context cxt, ArrayList<TaskItem> items, Handler handler) {
		this.context = cxt;
		this.items = items;
		this.handler = handler;
	}

	/**
	 * Rows are recycled, so each bind attaches a new listener that carries the current position.
	 */
	private void setRowClick(FrameLayout layout, final int position) {
		layout.setOnClickListener(new RowClickListener(this, position));
	}

	private void bindRow(TaskViewHolder viewHolder, int position) {
		final TaskViewHolder holder = viewHolder;
		// Rows are numbered from 1, so position 0 shows "1".
		holder.indexText.setText(String.valueOf(position + 1));
		final int badgeIndex = items.get(position).badge;
        setBadgeIcon(holder.imageIcon, badgeIndex);
		String title = items.get(position).name;
		holder.titleText.setText("/" + title);
		String description = items.get(position).description;
		holder.descText.setText(description);
		String reward = items.get(position).reward;
		holder.rewardText.setText(reward);
		String work = null;
		// Progress reads finished over required, for example "2/5".
		work = String.valueOf(items.get(position).finishedCount) + "/" + String.valueOf(items.get(position).requiredCount);
		holder.progressText.setText(work);
	}

	/**
	 * Records an analytics event with the task name, then starts a screen with tid and taskname
	 * extras.
	 */
	void openTask(int pos) {
		try {
            HashMap<String, String> mapItem = new HashMap<String, String>();
            String itemName = items.get(pos).name;
            mapItem.put(context.getResources().getString(R.string.umeng_event_task_id), itemName);
            MobclickAgent.onEvent(context, "taskcontentclick", mapItem);
			String url = items.get(pos).url;
			String id = items.get(pos).tid;
			String name = items.get(pos).name;
			Intent intent = new Intent();
			intent.putExtra("tid", id);
			intent.putExtra("taskname", name);
			// A url containing "threadtype=0" opens the intro screen, and any other url opens the
			// web view screen.
			if (url.contains("threadtype=0")) {
			    intent.setClass(context, VersionIntroActivity.class);
			} else {
			    intent.setClass(context, StartWebViewActivity.class);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}

	void sortItems() {
		if (items != null) {
			CoolYouUtils.sortTasks(items);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	void applyBackground(View view, int position, LinearLayout layout) {
		// A recycled row may have shown a rewarded task's details.
		layout.setVisibility(View.GONE);
		// Picks the button image by state: not applied for ("null" uid), in progress (finished
		// below required), reward ready (complete, status "0") or rewarded (complete, status "1").
		// Other combinations leave the current background.
		if (items.get(position).uid.equals("null")) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.task_btn_open));
		} else {
			if (items.get(position).finishedCount < items.get(position).requiredCount) {
				view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.task_btn_read));
			} else if (items.get(position).finishedCount == items.get(position).requiredCount) {
				if (items.get(position).rewardStatus.equals("0")) {
					view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.task_btn_reward));
				} else if (items.get(position).rewardStatus.equals("1")) {
					view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.task_btn_rewarded));
					// A rewarded button stops taking taps and its details are shown.
					view.setClickable(false);
					layout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	void setButtonClick(ImageView view, int position, LinearLayout layout) {
		view.setOnClickListener(new ButtonClickListener(this, position, view, layout));
	}

	public int getMode() {
		return mode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is re-sorted.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.task_item, null);
			holder = new TaskViewHolder();
			holder.rowLayout = (FrameLayout) convertView.findViewById(R.id.task_layout_fourth);
			holder.indexText = (TextView) convertView.findViewById(R.id.task_item_index_tex);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.task_item_image_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.task_item_title_text);
			holder.descText = (TextView) convertView.findViewById(R.id.task_item_desc_text);
			holder.rewardText = (TextView) convertView.findViewById(R.id.task_item_reward_text);
			holder.progressText = (TextView) convertView.findViewById(R.id.task_item_progress_text);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.task_item_status_icon);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.task_item_detail_layout);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		// The button's look is set before its listener, and the texts are bound last.
		applyBackground(holder.statusIcon, position, holder.detailLayout);
		setButtonClick(holder.statusIcon, position, holder.detailLayout);
		setRowClick(holder.rowLayout, position);
		bindRow(holder, position);
		return convertView;
	}

    /**
     * Only these exact values set a badge; any other value leaves the icon's background unchanged.
     */
    void setBadgeIcon(ImageView iconImg, int badgeIndex) {
        if (badgeIndex == 5)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_cyberpunk));
        if (badgeIndex == 10)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_master));
        if (badgeIndex == 50)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_gold));
        if (badgeIndex == 200)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_red));
        if (badgeIndex == 500)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_purple));
        if (badgeIndex == 1000)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_yellow));
        if (badgeIndex == 1500)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_orange));
        if (badgeIndex == 3000)
            iconImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.badge_blue));
    }
}
