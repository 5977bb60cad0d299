package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * Owns the soft bitmap cache of an ImageLoader2; release() empties it.
 */
public class CacheHost {

	final BitmapCache cache = new BitmapCache(this, 16, 0.75f, true);

	synchronized Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		return ref == null ? null : ref.get();
	}

	synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public synchronized void release() {
		cache.clear();
	}
}
