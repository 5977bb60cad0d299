/*
 * Sends one POST for a task action on a background thread; the reply goes to the adapter's handler
 * under the given request code, so this task's own result is always null.
 */
package com.zenlalio.android.coolyou.task;

import android.os.AsyncTask;

class ApplyTaskTask extends AsyncTask<Void, Integer, String> {

	private String url;
	private TaskHttpRequest client;
	private int requestCode;
	final TaskListAdapter adapter;

	public ApplyTaskTask(TaskListAdapter adapter, String url, int requestCode) {
		this.adapter = adapter;
		this.url = url;
		this.requestCode = requestCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return sendRequest(arg0);
	}

	/**
	 * Any failure while building or sending the request is only printed, and nothing is sent to
	 * the handler here.
	 */
	protected String sendRequest(Void... arg0) {
		try {
			client = new TaskHttpRequest(adapter.context, adapter.handler, false);
			client.post(url, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
