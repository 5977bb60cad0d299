/*
 * Requests the full task list in the background with code 531, using the activity's handler; the
 * parsed groups come back through that handler, not as this task's result.
 */
package com.zenlalio.android.coolyou.task;

import android.os.AsyncTask;

class LoadTaskDataTask extends AsyncTask<Void, Integer, TaskGroup> {
	private TaskHttpRequest client;
	final MyTaskActivity activity;

	LoadTaskDataTask(MyTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected TaskGroup doInBackground(Void... arg0) {
		return fetchTaskData(arg0);
	}

	// the result arrives through the handler, so nothing is returned here
	protected TaskGroup fetchTaskData(Void... arg0) {
		try {
			// The activity's handler must exist before this runs, which onCreate ensures by
			// creating it before loadTaskData.
			client = new TaskHttpRequest(activity.activity, activity.handler, false);

			client.post("http://bbs.example/apkapi/home.php?mod=task", 531);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
