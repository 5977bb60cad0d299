/*
 * Toggles a section's list when its header is tapped, like an accordion: it collapses an open
 * list, or opens this one and closes every other. Each tap records an analytics event with the
 * section index, found by comparing layouts by identity.
 */
package com.zenlalio.android.coolyou.task;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.ActionCallback;
import com.zenlalio.android.coolyou.views.TaskLayout;

import java.util.HashMap;

class TaskHeaderClickListener implements ActionCallback {
	final TaskLayout layout;
	final MyTaskActivity activity;

	TaskHeaderClickListener(MyTaskActivity activity, TaskLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAction() {
		// Any state other than GONE counts as open.
		if (layout.getListVisible() != View.GONE) {
			for (int i = 0; i < activity.groupCount; i++){
				if (activity.layouts.get(i) == layout){
					HashMap<String, String> mapGroup = new HashMap<String, String>();
					String idx = String.valueOf(i);
					mapGroup.put(activity.getResources().getString(R.string.umeng_event_task_id), idx);
					MobclickAgent.onEvent(activity.activity, "taskheaderclick", mapGroup);
					activity.layouts.get(i).setListVisible(View.GONE);
					activity.layouts.get(i).setTaskBackImg(activity.getResources().getDrawable(R.drawable.header_2));
					break;
				}
			}
		} else {
			// Opening walks all sections, so only this one ends up expanded, sized by the current
			// maxListHeight.
			for (int i = 0; i < activity.groupCount; i++) {
				if (activity.layouts.get(i) == layout) {
					activity.layouts.get(i).setListVisible(View.VISIBLE);
					HashMap<String, String> mapGroup = new HashMap<String, String>();
					String idx = String.valueOf(i);
					mapGroup.put(activity.getResources().getString(R.string.umeng_event_task_id), idx);
					MobclickAgent.onEvent(activity.activity, "taskheaderclick", mapGroup);
					activity.layouts.get(i).setListMaxHeight(activity.maxListHeight);
					activity.layouts.get(i).setTaskBackImg(activity.getResources().getDrawable(R.drawable.header_part1));
				} else {
					activity.layouts.get(i).setListVisible(View.GONE);
					activity.layouts.get(i).setTaskBackImg(activity.getResources().getDrawable(R.drawable.header_2));
				}
			}
		}
	}
}
