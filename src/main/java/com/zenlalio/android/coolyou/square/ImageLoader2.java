package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures as thumbnails of reqWidth x reqHeight on a small thread pool and keeps them
 * in a soft cache. BitmapLoadTask decodes, ImageLoadHandler sets the result on the view.
 */
public class ImageLoader2 {

	private static ImageLoader2 instance;

	int reqWidth;
	int reqHeight;
	private final CacheHost cacheHost = new CacheHost();
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	private ImageLoader2(int[] size) {
		reqWidth = size[0];
		reqHeight = size[1];
	}

	public static ImageLoader2 create(Context context, int[] size) {
		instance = new ImageLoader2(size);
		return instance;
	}

	public static ImageLoader2 getInstance(Context context, int[] size) {
		if (instance == null || instance.isStopped()) {
			return create(context, size);
		}
		return instance;
	}

	public CacheHost getCacheHost() {
		return cacheHost;
	}

	public BitmapCache getCache() {
		return cacheHost.cache;
	}

	/**
	 * Shows the picture at url (a file path or file:// uri) in the view, from the cache or after
	 * decoding it off the UI thread. The view's tag marks which url it waits for.
	 */
	public void displayImage(String url, ImageView view) {
		view.setTag(url);
		Bitmap cached = cacheHost.get(url);
		if (cached != null && !cached.isRecycled()) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(null);
		if (!executor.isShutdown()) {
			executor.submit(new BitmapLoadTask(this, new ImageLoadHandler(this, url, view), url));
		}
	}

	/**
	 * Decodes the file sampled down to about width x height; null when it can't be read.
	 */
	public Bitmap loadBitmap(String url, int width, int height) {
		if (url == null) {
			return null;
		}
		String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (width > 0 && height > 0
				&& options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			cacheHost.put(url, bitmap);
		}
		return bitmap;
	}

	boolean isStopped() {
		return executor.isShutdown();
	}

	/**
	 * Stops the pending loads and empties the cache.
	 */
	public void stop() {
		executor.shutdownNow();
		cacheHost.release();
	}
}
