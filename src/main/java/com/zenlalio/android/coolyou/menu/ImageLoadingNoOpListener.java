/*
 * Gives the image loader a listener for a KupaiListFragment in which all four callbacks have empty
 * bodies. The fragment reference is stored but no callback uses it.
 */
package com.zenlalio.android.coolyou.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;

/**
 * Image loading listener that ignores all events.
 */
class ImageLoadingNoOpListener implements ImageLoadingListener {

	final KupaiListFragment owner;

	ImageLoadingNoOpListener(KupaiListFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage,LoadedFrom from, Drawable background) {
	}

	@Override
	public void b(String imageUri, View view) {

	}
}
