// Stand-in for the ImageView target of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 target.
package com.nostra15.universalimageloader.core.imageaware;

import android.widget.ImageView;

public class ImageViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware
		implements ImageAware {

	public ImageViewAware(ImageView imageView) {
		super(imageView);
	}
}
