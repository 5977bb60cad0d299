/*
 * Bounded cache of soft-referenced bitmaps keyed by string; the garbage collector may clear any
 * value, so a lookup can return a reference whose bitmap is gone.
 */
package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache extends LinkedHashMap<String, SoftReference<Bitmap>> {

	final CacheHost owner;
	private static final int THRESHOLD = 15;

	BitmapCache(CacheHost owner, int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(
			Map.Entry<String, SoftReference<Bitmap>> eldest) {
		// Runs after each put: a 16th entry evicts the eldest, so at most 15 remain.
		if (size() > THRESHOLD) {
			return true;
		} else {
			return false;
		}
	}

}
