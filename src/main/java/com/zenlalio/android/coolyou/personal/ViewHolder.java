/*
 * Holds the four views of one notice row, so SysInfoAdapter looks them up once per inflated row
 * instead of on every bind.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final SysInfoAdapter adapter;
	public TextView dateView;
	public TextView contentView;
	public ImageView avatarView;
	public TextView newBadge;

	ViewHolder(SysInfoAdapter adapter) {

		this.adapter = adapter;
	}
}
