// Stand-in for the view scale type of the app's renamed Universal Image Loader fork: named as the Universal Image Loader 1.9.0 type it stands for.
package com.nostra15.universalimageloader.core.assist;

public enum ViewScaleType {
	FIT_INSIDE, CROP
}
