/*
 * Handles a tap on a reply row: the adapter opens the thread, and an analytics event
 * "mypoststatistics" is logged with pid and tid under localized key names. The entry is then
 * marked read.
 */
package com.zenlalio.android.coolyou.personal;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;

import java.util.HashMap;

class ReplyItemClickListener implements View.OnClickListener {

	final MyNewsReplyListAdapter adapter;
	final int position;
	final TextView textView;

	ReplyItemClickListener(MyNewsReplyListAdapter adapter, int position,
			TextView textView) {
		this.adapter = adapter;
		this.position = position;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// handleReplyClick reads the position from v's id, while the code below uses the captured
		// position; both come from the same bindItemClick call.
		adapter.handleReplyClick(v);
		HashMap<String, String> map = new HashMap<String, String>();
		String pid = adapter.threadInfos.get(position).pid;
		String strpid = adapter.context.getResources().getString(R.string.pid);
		map.put(strpid, pid);
		String tid = adapter.threadInfos.get(position).tid;
		String strtid = adapter.context.getResources().getString(R.string.tid);
		map.put(strtid, tid);
		MobclickAgent.onEvent(adapter.context, "mypoststatistics", map);
		// Changing the entry keeps the mark black when bindView rebinds this row later.
		adapter.threadInfos.get(position).isnew = "0";
		textView.setTextColor(Color.BLACK);
	}

}
