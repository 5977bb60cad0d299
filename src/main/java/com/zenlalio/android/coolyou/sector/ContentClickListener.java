/*
 * Opens a thread when the content area of a sub-block row is tapped. The tapped view's id is the
 * row position, which selects the thread. Its fid and tid are stored on the adapter and reported
 * to analytics before SubBlockAdapter.openThread runs.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;

import java.util.HashMap;

class ContentClickListener implements OnClickListener {
	
	final SubBlockAdapter adapter;
	
	ContentClickListener(SubBlockAdapter a) {
		adapter = a;
	}

	@Override
	public void onClick(View v) {
		// The view id must have been set to the row index, or get() throws or picks the wrong
		// thread.
		adapter.currentPosition = v.getId();
		adapter.tid = adapter.threads.get(adapter.currentPosition).tid;
		adapter.fid = adapter.threads.get(adapter.currentPosition).fid;
		HashMap<String, String> umengMap = new HashMap<String, String>();
		String fi_ti = adapter.fid + "_" + adapter.tid;
		umengMap.put(adapter.context.getResources().getString(R.string.slt1), fi_ti);
		// For example, fid 12 and tid 345 are sent as the value "12_345".
		MobclickAgent.onEvent(adapter.context, "subBlockItemContent", umengMap);
		adapter.openThread(v);
	}

}
