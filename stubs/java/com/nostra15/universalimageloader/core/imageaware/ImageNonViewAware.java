// Stand-in for the view-less target of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 target.
package com.nostra15.universalimageloader.core.imageaware;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;

public class ImageNonViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware
		implements ImageAware {

	public ImageNonViewAware(ImageSize imageSize, ViewScaleType scaleType) {
		super(imageSize, com.nostra13.universalimageloader.core.assist.ViewScaleType.valueOf(scaleType.name()));
	}
}
