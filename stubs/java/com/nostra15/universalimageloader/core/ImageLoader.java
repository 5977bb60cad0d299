// Stand-in for the image loader of the app's renamed Universal Image Loader fork: each call hands on to Universal Image Loader 1.9.0, which does the loading.
package com.nostra15.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.nostra15.universalimageloader.core.imageaware.ImageAware;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;

/**
 * The load and display calls return the bitmap when it is delivered while the call runs (an image
 * already in the memory cache), and null when it comes later through the listener.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	public void a(ImageLoaderConfiguration configuration) {
		init(configuration.configuration);
	}

	/** Loads the image on the calling thread and returns it, or null when it cannot be loaded. */
	public Bitmap a(String uri, DisplayImageOptions options) {
		return loadImageSync(uri, options == null ? null : options.options);
	}

	/** Loads the image without a view; the listener gets the result. */
	public Bitmap a(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		Delivery delivery = new Delivery(listener);
		loadImage(uri, null, delivery.wrap(options), delivery);
		return delivery.bitmap;
	}

	public Bitmap a(String uri, ImageView imageView, DisplayImageOptions options) {
		return a(uri, new ImageViewAware(imageView), options, null);
	}

	public Bitmap a(String uri, ImageAware imageAware, DisplayImageOptions options) {
		return a(uri, imageAware, options, null);
	}

	public Bitmap a(String uri, ImageAware imageAware, ImageLoadingListener listener) {
		return a(uri, imageAware, null, listener);
	}

	/** Null options mean the default ones, which keep the image in the memory cache. */
	public Bitmap a(String uri, ImageAware imageAware, DisplayImageOptions options,
			ImageLoadingListener listener) {
		Delivery delivery = new Delivery(listener);
		displayImage(uri, imageAware, delivery.wrap(options), delivery);
		return delivery.bitmap;
	}

	/** Displays with the default options. */
	public Bitmap b(String uri, ImageAware imageAware) {
		return a(uri, imageAware, null, null);
	}

	/** Displays with the default options, as b does. */
	public Bitmap d(String uri, ImageAware imageAware) {
		return a(uri, imageAware, null, null);
	}

	/**
	 * Passes one call's events from the served loader to the fork's listener. It also wraps the
	 * call's displayer, because the served loader tells only the displayer where the bitmap came
	 * from, just before it reports completion.
	 */
	private static final class Delivery implements
			com.nostra13.universalimageloader.core.assist.ImageLoadingListener,
			com.nostra13.universalimageloader.core.display.BitmapDisplayer {
		private final ImageLoadingListener listener;
		private com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer;
		private volatile LoadedFrom loadedFrom;
		volatile Bitmap bitmap;

		Delivery(ImageLoadingListener listener) {
			this.listener = listener;
		}

		com.nostra13.universalimageloader.core.DisplayImageOptions wrap(DisplayImageOptions options) {
			com.nostra13.universalimageloader.core.DisplayImageOptions base = options == null
					? new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).build()
					: options.options;
			displayer = base.getDisplayer();
			return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.cloneFrom(base).displayer(this).build();
		}

		@Override
		public Bitmap display(Bitmap bitmap,
				com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
				com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
			this.loadedFrom = LoadedFrom.valueOf(loadedFrom.name());
			return displayer.display(bitmap, imageAware, loadedFrom);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (listener != null) {
				listener.a(imageUri, view);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			if (listener != null) {
				listener.a(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
			}
		}

		/** The drawable handed on is the one the view shows now, or null without an ImageView. */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			bitmap = loadedImage;
			if (listener != null) {
				listener.a(imageUri, view, loadedImage, loadedFrom,
						view instanceof ImageView ? ((ImageView) view).getDrawable() : null);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (listener != null) {
				listener.b(imageUri, view);
			}
		}
	}
}
