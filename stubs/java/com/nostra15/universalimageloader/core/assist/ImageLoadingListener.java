// Stand-in for the loading listener of the app's renamed Universal Image Loader fork: the callbacks its implementations override.
package com.nostra15.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageLoadingListener {

	/** Loading has started. */
	void a(String imageUri, View view);

	/** Loading has failed. */
	void a(String imageUri, View view, FailReason failReason);

	/**
	 * Loading is complete. loadedImage is null when there was nothing to load (an empty URI), and
	 * loadedFrom is then null too. drawable is what the view shows now, or null without an
	 * ImageView.
	 */
	void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom, Drawable drawable);

	/** Loading was cancelled. */
	void b(String imageUri, View view);
}
