// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.core;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The advert module's own loader instance; displayImage and isInited come from UIL. */
public class ImageLoader2 extends ImageLoader {
	private static volatile ImageLoader2 instance;

	public static ImageLoader2 getInstance() {
		if (instance == null) {
			synchronized (ImageLoader2.class) {
				if (instance == null) {
					instance = new ImageLoader2();
				}
			}
		}
		return instance;
	}

	public void init(ImageLoaderConfig config) {
		init(config.configuration);
	}
}
