/*
 * Handles a tap on a whole post row. When the host is MainActivity, it first reports an analytics
 * event whose value joins the row position and post tid with "_", so position 3 and tid 88 give
 * "3_88". It then calls the adapter's openPost on every host.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;

import java.util.HashMap;

class ItemClickListener implements View.OnClickListener {
	final HotPostAdapter adapter;
	final int position;
	
	ItemClickListener(HotPostAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.context instanceof MainActivity) {
			HashMap<String, String> recommendRecord = new HashMap<String, String>();
			String recommendData = String.valueOf(position)+"_"+adapter.posts.get(position).tid;
			recommendRecord.put(adapter.context.getResources().getString(R.string.umeng_recommend_recode), recommendData);
			MobclickAgent.onEvent(adapter.context, "PostContentRecomment", recommendRecord);
		}
		adapter.openPost(v);
	}
}
