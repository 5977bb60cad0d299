/*
 * Caches a moderator row's container, name and icon views, so ModeratorAdapter finds them once per
 * inflated row.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ModeratorViewHolder {

	public RelativeLayout container;
	public TextView nameView;
	public ImageView iconView;

}
