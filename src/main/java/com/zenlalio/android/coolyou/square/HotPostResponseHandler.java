/*
 * Turns the hot-post HTTP reply into a Handler message for the owning HotPostLoader. On success, a
 * non-empty body is parsed by Gson as a list of HotPostInfo and appended to the loader's
 * hotPostList. That list is then sent as what 10000 with the list as obj. A failed request or a
 * failed parse sends what 10001. An empty body sends no message at all.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.entity.HotPostInfo;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;

class HotPostResponseHandler extends AsyncHttpResponseHandler {

	final HotPostLoader loader;

	HotPostResponseHandler(HotPostLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.d("HotPostInfoParseData", "Loading data is failure");
		Message msg = new Message();
		msg.what = 10001;
		loader.handler.sendMessage(msg);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Log.d("HotPostInfoParseData", "Loading data is success");
		// Decodes the bytes with the platform default charset.
		String jsonData = new String(responseBody);
		TimingLog.addLine("HotPost-StartPage", "send hotpost request onSuccess!");
		Gson gson = new Gson();
		if (!jsonData.equals("")) {
			try {
				// JSON that is not a list of posts throws here and falls into the 10001 branch; a
				// literal null body yields null, and the size call below then throws, ending the
				// same way.
				loader.loadedPosts = gson.fromJson(jsonData, new HotPostListTypeToken(this).getType());

				int i = 0;
				Log.d("HotPostInfoParseData", "mLoadDataLists:" + loader.loadedPosts.size());
				for (i = 0; i < loader.loadedPosts.size(); i++) {
					HotPostInfo hotPostInfo = loader.loadedPosts.get(i);
					loader.hotPostList.add(hotPostInfo);
				}
				Log.d("HotPostInfoParseData", "mHotPostDataList:" + loader.hotPostList.size());
				TimingLog.addLine("HotPost-StartPage", "send hotpost request analysis complete!");
				Message msg = new Message();
				msg.what = 10000;
				msg.obj = loader.hotPostList;
				loader.handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 10001;
				// arg1 of -1 marks a parse failure, while the request-failure path leaves arg1 at
				// 0.
				msg.arg1 = Integer.valueOf("-1");
				loader.handler.sendMessage(msg);
			}
		}
	}

}
