// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.core;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderConfig {
	final ImageLoaderConfiguration configuration;

	ImageLoaderConfig(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
