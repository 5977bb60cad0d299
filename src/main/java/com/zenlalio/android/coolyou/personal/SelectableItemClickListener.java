/*
 * When isAllSelected is false, a tap sends the post for the tapped view. Otherwise it toggles the
 * entry's selection, shows the result on the row checkbox and stores it in the entry.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.entity.Entity;
import com.zenlalio.android.coolyou.square.DraftItem;

class SelectableItemClickListener implements View.OnClickListener{

	final PostListAdapter adapter;
	final int position;
	final SettingsViewHolder holder;
	
	SelectableItemClickListener(PostListAdapter adapter,int position,SettingsViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	
    @Override
	public void onClick(View v) {
        if (!adapter.checkCallback.isAllSelected() ) {
			adapter.sendPostFromView(v);
		} else {
			adapter.checkCallback.toggleSelection((Entity)adapter.threadList.get(position));
			boolean isSelected= adapter.checkCallback.isSelected((Entity)adapter.threadList.get(position));
			holder.checkBox.setChecked(isSelected);
			((DraftItem)adapter.threadList.get(position)).selected=isSelected;
		}
	}

}
