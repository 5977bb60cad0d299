// Stand-in for the scale types of the app's renamed Universal Image Loader fork: named as the Universal Image Loader 1.9.0 types they stand for.
package com.nostra15.universalimageloader.core.assist;

public enum ImageScaleType {
	IN_SAMPLE_POWER_OF_2, EXACTLY, EXACTLY_STRETCHED
}
