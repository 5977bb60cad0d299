/*
 * Plain holder for one row's image view and its name, time and author text views.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	public ImageView image;
	public TextView name;
	public TextView time;
	public TextView author;
}
