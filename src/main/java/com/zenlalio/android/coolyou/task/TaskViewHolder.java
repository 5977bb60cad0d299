/*
 * Caches the views of one task row so that getView looks them up only when the row is inflated.
 */
package com.zenlalio.android.coolyou.task;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TaskViewHolder {
	public FrameLayout rowLayout;
	public LinearLayout detailLayout;
	public ImageView imageIcon;
	public TextView titleText;
	public TextView descText;
	public TextView rewardText;
	public TextView progressText;
	public TextView indexText;
	public ImageView statusIcon;
}
