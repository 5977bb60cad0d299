/*
 * Sends the recommend request URL through SquareRequest on a background thread, with the adapter's
 * handler passed along for the response.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.square.SquareRequest;

class RecommendTask extends AsyncTask<Void, Void, Void> {

	final SubBlockAdapter adapter;
	final String text;

	RecommendTask(SubBlockAdapter d) {
		adapter = d;
		// Copied at construction because adapter.text is shared and a later click could overwrite
		// it before this task runs.
		text = d.text;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SquareRequest squareRequest = new SquareRequest(adapter.context, adapter.handler, false);
		squareRequest.sendPost(text);
		return null;
	}
}
