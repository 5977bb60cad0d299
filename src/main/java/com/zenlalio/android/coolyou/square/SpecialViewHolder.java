/*
 * Caches a special row's title and indicator text views in the row's tag.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.TextView;

class SpecialViewHolder {
	public TextView title;
	public TextView indicator;
}
