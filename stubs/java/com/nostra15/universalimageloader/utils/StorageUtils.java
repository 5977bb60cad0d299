// Stand-in for the storage helper of the app's renamed Universal Image Loader fork: hands on to Universal Image Loader 1.9.0.
package com.nostra15.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

	/** The given folder on external storage, or the app's cache folder when that cannot be used. */
	public static File a(Context context, String cacheDir) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}
}
