package com.zenlalio.android.coolyou.square;

import android.widget.ImageView;

/**
 * Holds the picture of one advert carousel cell.
 */
class AdvertViewHolder {
	final AdvertAdapter adapter;
	ImageView image;

	AdvertViewHolder(AdvertAdapter adapter) {
		this.adapter = adapter;
	}
}
