/*
 * Holds the views of one block row, so BlockListAdapter finds them once per inflated row and
 * reuses them through the row's tag.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BlockViewHolder {
	public LinearLayout container;
	public ImageView dividerView;
	public ImageView iconView;
	public ImageView favoriteIcon;
	public TextView nameView;
	public TextView statsView;
}
