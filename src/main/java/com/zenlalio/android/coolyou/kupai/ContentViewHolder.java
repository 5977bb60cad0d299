/*
 * Holds references to the views of one post cell in the list; RowViewHolder keeps two of these,
 * one for the left cell and one for the right.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.utils.RoundAngleImageView;

class ContentViewHolder {
	TextView titleText;
	TextView authorText;
	LinearLayout replyLayout;
	TextView replyCount;
	ScaleImageView picture;
	ImageView icon;
	RoundAngleImageView avatar;
	RelativeLayout rootLayout;
	final KupaiListAdapter adapter;
	
	ContentViewHolder(KupaiListAdapter schedule) {
		this.adapter = schedule;
	}
}
