/*
 * Handles the friend picker's title-bar actions: left closes the screen, right returns the chosen
 * friends to the caller, and menu scrolls the list back to the top.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.TitleBarListener;

class AtFriendCallbackImpl implements TitleBarListener {
	
	final AtFriendActivity activity;

	AtFriendCallbackImpl(AtFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
		// Without an adapter, the previously stored selectedFriends is kept.
		if (activity.adapter != null) {
			activity.selectedFriends = activity.adapter.getSelectedItems();
			
		}
		// At least one friend is needed. A null or empty selection only shows a toast and keeps
		// the screen open.
		if (activity.selectedFriends != null && activity.selectedFriends.size() > 0) {
			activity.mergeSelected();
			Intent i = new Intent();
			i.putExtra("name", activity.buildAtText(activity.selectedFriends));
			// The caller receives result code 20, with the mention text under the "name" extra.
			activity.setResult(20, i);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.at_friend_null, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMenuClick() {
		activity.listView.setSelection(0);
	}

}
