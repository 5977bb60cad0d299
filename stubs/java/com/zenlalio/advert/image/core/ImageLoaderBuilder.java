// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenlalio.advert.image.cache.impl.ImageCache;
import com.zenlalio.advert.image.core.assist.ExecutionOrder;

public class ImageLoaderBuilder {
	private final ImageLoaderConfiguration.Builder builder;

	public ImageLoaderBuilder(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public ImageLoaderBuilder threadPoolSize(int size) {
		builder.threadPoolSize(size);
		return this;
	}

	/** Images are kept in memory and on disc unless a display call says otherwise. */
	public ImageLoaderBuilder enableCache() {
		builder.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build());
		return this;
	}

	public ImageLoaderBuilder denyCacheImageMultipleSizesInMemory() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public ImageLoaderBuilder memoryCache(ImageCache cache) {
		builder.memoryCache(cache);
		return this;
	}

	public ImageLoaderBuilder executionOrder(ExecutionOrder order) {
		builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
		return this;
	}

	public ImageLoaderConfig build() {
		return new ImageLoaderConfig(builder.build());
	}
}
