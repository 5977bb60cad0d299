/*
 * Handles taps on a task row's status button. Each tap records an analytics event with the task
 * name. It then either applies for a task not yet taken or claims the reward of a completed one,
 * both through ApplyTaskTask. A tap in any other state does nothing further.
 */
package com.zenlalio.android.coolyou.task;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.HashMap;

class ButtonClickListener implements View.OnClickListener {
	final ImageView button;
	final LinearLayout layout;
	final TaskListAdapter adapter;
	final int position;

	ButtonClickListener(TaskListAdapter adapter, int position, ImageView button, LinearLayout layout) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
		this.layout = layout;
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	@Override
	public void onClick(View v) {
		// Mode 1 makes the next updateGroup keep this adapter's section expanded, and updateGroup
		// then clears the mode.
		adapter.mode = 1;
		HashMap<String, String> mapButton = new HashMap<String, String>();
		String buttonName = adapter.items.get(position).name;
		mapButton.put(adapter.context.getResources().getString(R.string.umeng_event_task_id), buttonName);
		MobclickAgent.onEvent(adapter.context, "taskcontentbuttonclick", mapButton);
		// The string "null" in uid marks a task not yet applied for, and applyBackground shows the
		// open button for it.
		if (adapter.items.get(position).uid.equals("null")) {
			if (!AppUtils.isNetworkAvailable(adapter.context)) {
				Toast.makeText(adapter.context, R.string.network_unconnect, Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences prefs = adapter.context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
				// Falls back to "1" when no account uid is stored. The item is changed before the
				// request returns, so a redraw already shows it as applied.
				String accountuid = prefs.getString("uid", "1");
				adapter.items.get(position).uid = accountuid;
				String strUrl = "http://bbs.example/apkapi/home.php?mod=task&do=apply&id=" + adapter.items.get(position).id;
				new ApplyTaskTask(adapter, strUrl, 532).execute();
			}
		} else {
			// A reward can be claimed only when progress is exactly complete, for example 5/5, and
			// rewardStatus is still "0".
			if (adapter.items.get(position).finishedCount == adapter.items.get(position).requiredCount
					&& adapter.items.get(position).rewardStatus.equals("0")) {
				if (!AppUtils.isNetworkAvailable(adapter.context)) {
					Toast.makeText(adapter.context, R.string.network_unconnect, Toast.LENGTH_SHORT).show();
				} else {
				// Setting "1", disabling the button and showing the detail layout matches what
				// applyBackground draws for a rewarded task.
				adapter.items.get(position).rewardStatus = "1";
				button.setClickable(false);
				layout.setVisibility(View.VISIBLE);
				String strUrl = "http://bbs.example/apkapi/home.php?mod=task&do=draw&id=" + adapter.items.get(position).id;
				new ApplyTaskTask(adapter, strUrl, 533).execute();
			}
		}
		}

	}
}
