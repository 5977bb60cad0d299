package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;

/**
 * Sends the adapter's recommendUrl off the UI thread, reading the field only when doInBackground
 * runs. The adapter's handler is passed on to SquareRequest.
 */
class RecommendTask extends AsyncTask<Void, Integer, Void>{
	final HotPostAdapter adapter;
	
	RecommendTask(HotPostAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// 提交推荐请求到服务器
		new SquareRequest(adapter.context,adapter.handler,false).sendPost(adapter.recommendUrl);
		return null;
	}
}
