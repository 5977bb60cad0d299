/*
 * Holds one list row's four text views and avatar, so a recycled row can be rebound without
 * looking them up again.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.ImageView;
import android.widget.TextView;

/** 列表项视图缓存*/
class ViewHolder2 {
	public TextView primaryText;
	public TextView secondaryText;
	public ImageView avatar;
	public TextView tertiaryText;
	public TextView quaternaryText;
}
