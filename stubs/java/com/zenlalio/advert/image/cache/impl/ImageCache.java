// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.cache.impl;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** LRU memory cache using an eighth of the heap. */
public class ImageCache extends LruMemoryCache {
	public ImageCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}
}
