/*
 * Shows the cover image of a KupaiListFragment based on image-loader callbacks. The overload
 * without a bitmap and the overload with a FailReason both show the default placeholder centred
 * inside. A delivered bitmap is shown cropped to fill. Each callback checks the fragment's cover
 * view for null first.
 */
package com.zenlalio.android.coolyou.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;

class CoverImageLoadingListener implements ImageLoadingListener {

	final KupaiListFragment owner;

	CoverImageLoadingListener(KupaiListFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void a(String imageUri, View view) {
		// Falls back to the placeholder with CENTER_INSIDE so the default drawable is not cropped.
		if (owner.frontcoverImage != null) {
			owner.frontcoverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			owner.frontcoverImage.setImageResource(R.drawable.containerdefaultbg);
		}
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		if (owner.frontcoverImage != null) {
			owner.frontcoverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			owner.frontcoverImage.setImageResource(R.drawable.containerdefaultbg);
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom from, Drawable background) {
		// A null bitmap leaves whatever image is already shown.
		if (owner.frontcoverImage != null && loadedImage != null) {
			// CENTER_CROP fills the view with the real cover, and it may cut off the edges.
			owner.frontcoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			owner.frontcoverImage.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
