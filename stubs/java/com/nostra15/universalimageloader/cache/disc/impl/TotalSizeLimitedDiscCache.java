// Stand-in for the size-limited disc cache of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 cache.
package com.nostra15.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class TotalSizeLimitedDiscCache extends com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache {

	public TotalSizeLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCacheSize) {
		super(cacheDir, fileNameGenerator, maxCacheSize);
	}
}
