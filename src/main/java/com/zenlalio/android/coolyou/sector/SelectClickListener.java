/*
 * Toggles one friend's selection in FriendAdapter when the row is tapped, then messages the
 * adapter's handler. Code 1 follows a change. Code 2 means a new friend was tapped while five were
 * already chosen.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

class SelectClickListener implements OnClickListener {

	final FriendAdapter adapter;
	final int position;
	final TextView textView;
	final String url;

	SelectClickListener(FriendAdapter adapter, int position, TextView textView, String url) {
		this.adapter = adapter;
		this.position = position;
		this.textView = textView;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		if (!(adapter.getItems().get(position).isSelect)) {
			// For example, with selectedCount at 5, a tap on an unselected friend adds nothing and
			// only sends code 2.
			if (adapter.selectedCount < 5) {
				textView.setBackgroundResource(R.drawable.ic_select);
				adapter.getItems().get(position).isSelect = true;
				adapter.selectedItems.add(adapter.getItems().get(position));
				adapter.selectedUrls.add(url);
				adapter.selectedCount++;
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			
		} else {
			// If the count is already 0, nothing changes and the message goes out with what 0, a
			// code ActivityHandler has no case for.
			if (adapter.selectedCount > 0) {
				textView.setBackgroundResource(R.drawable.ic_no_select);
				adapter.getItems().get(position).isSelect = false;
				// remove works only because it finds the same item object that was added.
				adapter.selectedItems.remove(adapter.getItems().get(position));
				adapter.selectedUrls.remove(url);
				adapter.selectedCount--;
				msg.what = 1;
			}
		}
		adapter.handler.sendMessage(msg);
	}
}
