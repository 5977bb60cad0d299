/*
 * Holds public references to an icon, a title and a layout for one reply entry; it has no
 * behavior.
 */
package com.zenlalio.android.coolyou.post;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReplyViewHolder {
	public ImageView iconView;
	public TextView titleView;
	public LinearLayout layout;

}
