/*
 * Caches the four child views of one fan row; FansListAdapter.getView stores it in the row's tag.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.ImageView;
import android.widget.TextView;

class FansViewHolder {
	public ImageView avatar;
	public TextView name;
	public TextView signature;
	public TextView followButton;
}
