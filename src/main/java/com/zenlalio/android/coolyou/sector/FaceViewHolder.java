/*
 * Holds the icon view of one face grid cell; the holder is stored as that cell's tag.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.ImageView;

class FaceViewHolder {
	ImageView icon;
}
