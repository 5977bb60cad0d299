// Stand-in for the display options of the app's renamed Universal Image Loader fork: a holder of Universal Image Loader 1.9.0 options.
package com.nostra15.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra15.universalimageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder a(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public Builder b(boolean cacheOnDisc) {
			builder.cacheOnDisc(cacheOnDisc);
			return this;
		}

		public Builder c(boolean considerExifParams) {
			builder.considerExifParams(considerExifParams);
			return this;
		}

		/** The image shown while loading. */
		public Builder a(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		/** The image shown when there is nothing to show: an empty URI or a failed load. */
		public Builder b(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			builder.showImageOnFail(imageRes);
			return this;
		}

		/** The image shown while loading. */
		public Builder a(Drawable drawable) {
			builder.showImageOnLoading(drawable);
			return this;
		}

		public Builder a(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		public Builder a(ImageScaleType imageScaleType) {
			builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType
					.valueOf(imageScaleType.name()));
			return this;
		}

		public Builder a(Bitmap.Config bitmapConfig) {
			builder.bitmapConfig(bitmapConfig);
			return this;
		}

		public DisplayImageOptions a() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
