package com.zenlalio.android.coolyou.kupai;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;

/**
 * Shows the frontcover image of KupaiMainActivity's header: the no-image art, centred, while it loads
 * and when it fails, the loaded bitmap cropped to fill.
 */
class FrontcoverLoadListener implements ImageLoadingListener {

	final KupaiMainActivity owner;

	FrontcoverLoadListener(KupaiMainActivity activity) {
		owner = activity;
	}

	/** The header image this listener fills. */
	ImageView image() {
		return owner.frontcoverImage;
	}

	private void showNoImage() {
		image().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image().setImageResource(R.drawable.forum_kupai_noimage);
	}

	@Override
	public void a(String imageUri, View view) {
		showNoImage();
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		showNoImage();
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom from, Drawable background) {
		if (loadedImage != null) {
			image().setScaleType(ImageView.ScaleType.CENTER_CROP);
			image().setImageBitmap(loadedImage);
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
