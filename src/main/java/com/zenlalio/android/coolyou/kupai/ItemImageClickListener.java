/*
 * Click handler for a post picture at a fixed list position. It posts message 70003 to the
 * adapter's handler, with that position in arg1 and the post's author and tid in a Bundle;
 * MyActivityHandler handles this code by opening the post. It then records an analytics event
 * keyed by the tid.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;

import java.util.HashMap;

class ItemImageClickListener implements View.OnClickListener {
	final KupaiListAdapter adapter;
	final int position;

	ItemImageClickListener(KupaiListAdapter schedule, int n) {
		this.position = n;
		this.adapter = schedule;
	}

	public void onClick(View v){
		// The position is fixed at construction, so it must still index postList when the click
		// arrives.
		String tid = adapter.postList.get(this.position).tid;
        String author = adapter.postList.get(this.position).author;
		Message msg = adapter.handler.obtainMessage();
		msg.what = 70003;
		msg.arg1 = this.position;
		Bundle data = new Bundle();
		data.putString("author", author);
		data.putString("tid", tid);
		msg.setData(data);
		adapter.handler.sendMessage(msg);
		//统计代码，"打开帖子"
		HashMap<String, String> map = new HashMap<String, String>();
		String idString = adapter.context.getResources().getString(R.string.um_click_open_post);
		map.put(idString, tid );
		MobclickAgent.onEvent(adapter.context, "kupaiItemImg", map);
	};
}
