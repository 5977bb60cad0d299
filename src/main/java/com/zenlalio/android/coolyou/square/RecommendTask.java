package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;

/**
 * Sends the adapter's recommendUrl off the UI thread, reading the field when the task is
 * created. The adapter's handler is passed on to SquareRequest.
 */
class RecommendTask extends AsyncTask<Void, Integer, Void>{
	final HotPostAdapter adapter;
	final String recommendUrl;
	
	RecommendTask(HotPostAdapter adapter){
		this.adapter = adapter;
		this.recommendUrl = adapter.recommendUrl;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// 提交推荐请求到服务器
		new SquareRequest(adapter.context,adapter.handler,false).sendPost(recommendUrl);
		return null;
	}
}
