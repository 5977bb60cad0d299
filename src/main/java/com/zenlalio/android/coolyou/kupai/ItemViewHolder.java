/*
 * Holds references to the views of one post item for a KupaiListAdapter: its picture, name,
 * avatar, time, text, image area and reply area.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
	final KupaiListAdapter adapter;

	ItemViewHolder(KupaiListAdapter schedule) {
		this.adapter = schedule;
	}

	ScaleImageView picture;
	TextView nameText;
	ImageView avatar;
	TextView timeText;
	TextView contentText;
	LinearLayout imageLayout;
	LinearLayout replyLayout;
}
