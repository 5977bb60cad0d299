package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;

/**
 * A loaded advert fills its cell; a failed one shows the default advert picture.
 */
class AdvertImageListener implements ImageLoadingListener {

	final AdvertAdapter adapter;

	AdvertImageListener(AdvertAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView) view).setImageResource(R.drawable.default_hot_list_ad_img);
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom from, Drawable background) {
		if (view instanceof ImageView) {
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
