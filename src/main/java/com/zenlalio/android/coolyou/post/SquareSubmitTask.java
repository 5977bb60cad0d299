/*
 * On a background thread, builds a SquareRequest with the activity's postInfoCallback handler and
 * posts to the activity's recommendUrl.
 */
package com.zenlalio.android.coolyou.post;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.square.SquareRequest;

class SquareSubmitTask extends AsyncTask<Void, Void, Void> {
    
    final PostFinalActivity activity;

	SquareSubmitTask(PostFinalActivity activity) {
			this.activity = activity;
	}

	@Override
	protected Void doInBackground (Void... voids) {
		SquareRequest request = new SquareRequest(activity, activity.postInfoCallback, false);
		request.sendPost(activity.recommendUrl);
		return null;
	}
}
