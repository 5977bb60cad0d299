// Stand-in for the image size of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 size.
package com.nostra15.universalimageloader.core.assist;

public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

	public ImageSize(int width, int height) {
		super(width, height);
	}
}
