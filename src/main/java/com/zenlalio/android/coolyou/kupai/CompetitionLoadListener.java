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
 * Shows the competition image of KupaiMainActivity's header: the no-image art, centred, while it loads
 * and when it fails, the loaded bitmap cropped to fill.
 */
class CompetitionLoadListener implements ImageLoadingListener {

	final KupaiMainActivity owner;

	CompetitionLoadListener(KupaiMainActivity activity) {
		owner = activity;
	}

	private void showNoImage() {
		owner.competitionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		owner.competitionImage.setImageResource(R.drawable.forum_kupai_noimage);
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
			owner.competitionImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			owner.competitionImage.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
