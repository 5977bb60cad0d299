// Stand-in for the image source of the app's renamed Universal Image Loader fork: the sources Universal Image Loader 1.9.0 reports.
package com.nostra15.universalimageloader.core.assist;

public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
