/*
 * Updates a zoomable page view of KupaiImagePagerAdapter for non-post images as the image loader
 * reports back. The overload that receives a bitmap shows it through the view's image matrix. Each
 * of the other three callbacks shows the error drawable centred in the view. All four do nothing
 * when the view is null.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class KupaiGalleryImageLoadListener implements ImageLoadingListener {

	final KupaiImagePagerAdapter adapter;

	KupaiGalleryImageLoadListener(KupaiImagePagerAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void a(String imageUri, View view) {
		if (view != null) {
			// The cast relies on the loader's target view being an ImageViewTouch, as
			// KupaiImagePagerAdapter creates it.
			ImageViewTouch imageView = (ImageViewTouch) view;
			// CENTER_INSIDE shows the error drawable whole and never enlarges it.
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.error);
		}

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap, LoadedFrom loadedFrom,
			Drawable drawable) {
		// A null bitmap leaves the view as it was instead of showing the error image.
		if (view != null && bitmap != null) {
			ImageViewTouch imageView = (ImageViewTouch) view;
			// With the MATRIX scale type the view draws through its image matrix instead of a
			// fixed fit.
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setImageBitmapReset(bitmap, true);
		}

	}

	@Override
	public void a(String imageUri, View view, FailReason reason) {
		if (view != null) {
			ImageViewTouch imageView = (ImageViewTouch) view;
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.error);
		}

	}

	@Override
	public void b(String imageUri, View view) {
		if (view != null) {
			ImageViewTouch imageView = (ImageViewTouch) view;
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.error);
		}

	}
}
