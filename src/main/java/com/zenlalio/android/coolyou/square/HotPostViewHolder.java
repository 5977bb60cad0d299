package com.zenlalio.android.coolyou.square;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one hot_list_item row.
 */
class HotPostViewHolder {
	ImageView levelIcon;
	ImageView avatar;
	TextView userName;
	TextView dateLine;
	TextView title;
	TextView abstractText;
	ImageView contentImage1;
	ImageView contentImage2;
	TextView viewCount;
	ImageView commentIcon;
	LinearLayout commentLayout;
	TextView commentCount;
	LinearLayout replyLayout;
	ImageView replyIcon;
	TextView recommendCount;
	ImageView recommendIcon;
	LinearLayout recommendLayout;
	ImageView dividerLine;
	TextView newLabel;
	ImageView replyOrCommentIcon;
}
