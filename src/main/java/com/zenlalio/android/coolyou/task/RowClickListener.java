/*
 * When a row is tapped, opens the task at the captured position through the adapter.
 */
package com.zenlalio.android.coolyou.task;

import android.view.View;

class RowClickListener implements View.OnClickListener {

	final TaskListAdapter adapter;
	final int position;

	RowClickListener(TaskListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openTask(position);
	}
}
