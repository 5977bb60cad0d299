// Stand-in for the log helper of the app's renamed Universal Image Loader fork: hands on to Universal Image Loader 1.9.0.
package com.nostra15.universalimageloader.utils;

public final class L {

	/** Logs the error. */
	public static void a(Throwable e) {
		com.nostra13.universalimageloader.utils.L.e(e);
	}
}
