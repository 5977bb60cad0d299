/*
 * Image loading callbacks for SubBlockActivity. On failure the target ImageView gets the sector
 * default image with CENTER_INSIDE; on success it gets the loaded bitmap stretched with FIT_XY.
 * The other two callbacks do nothing.
 */
package com.zenlalio.android.coolyou.sector;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;

class SubBlockImageListener implements ImageLoadingListener {

    final SubBlockActivity activity;

    SubBlockImageListener(SubBlockActivity activity) {
        this.activity = activity;
    }

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		// A null view leaves nothing to update; any other view is cast directly to ImageView.
		if (view != null) {
			ImageView pic = (ImageView) view;
			pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			pic.setImageResource(R.drawable.sector_detail_default_img);
		}
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage, LoadedFrom loadedFrom, Drawable drawable) {
		// Nothing changes when either the view or the bitmap is null, so a null bitmap leaves the
		// view as it was.
		if (view != null && loadedImage != null) {
			ImageView pic = (ImageView) view;
			pic.setScaleType(ImageView.ScaleType.FIT_XY);
			pic.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}

}
