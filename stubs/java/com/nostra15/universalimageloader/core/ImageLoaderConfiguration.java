// Stand-in for the configuration of the app's renamed Universal Image Loader fork: a holder of a Universal Image Loader 1.9.0 configuration.
package com.nostra15.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public final class ImageLoaderConfiguration {
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

	ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder a(DiscCacheAware discCache) {
			builder.discCache(discCache);
			return this;
		}

		/** Keeps one size of each image in the memory cache. */
		public Builder a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder a(ImageDownloader imageDownloader) {
			builder.imageDownloader(imageDownloader);
			return this;
		}

		public Builder a(ImageDecoder imageDecoder) {
			builder.imageDecoder(imageDecoder);
			return this;
		}

		public Builder a(int threadPoolSize) {
			builder.threadPoolSize(threadPoolSize);
			return this;
		}

		/** The memory cache size in bytes. */
		public Builder b(int memoryCacheSize) {
			builder.memoryCacheSize(memoryCacheSize);
			return this;
		}

		public ImageLoaderConfiguration b() {
			return new ImageLoaderConfiguration(builder.build());
		}
	}
}
