// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.core;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenlalio.advert.image.core.assist.ImageScaleType2;
import com.zenlalio.advert.image.core.display.RoundedBitmapDisplayer;

public class DisplayOptionsBuilder {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public DisplayOptionsBuilder cacheInMemory(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	public DisplayOptionsBuilder cacheOnDisc(boolean cache) {
		builder.cacheOnDisc(cache);
		return this;
	}

	/** Shown while the image loads. */
	public DisplayOptionsBuilder showStubImage(Drawable drawable) {
		builder.showImageOnLoading(drawable);
		return this;
	}

	public DisplayOptionsBuilder imageScaleType(ImageScaleType2 type) {
		builder.imageScaleType(ImageScaleType.valueOf(type.name()));
		return this;
	}

	public DisplayOptionsBuilder displayer(RoundedBitmapDisplayer displayer) {
		builder.displayer(displayer);
		return this;
	}

	public DisplayOptionsBuilder considerExifParams(boolean consider) {
		builder.considerExifParams(consider);
		return this;
	}

	public DisplayImageOptions build() {
		return builder.build();
	}
}
