package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnail loading for the picture grids: an ImageLoader2 that can be paused while a grid
 * scrolls. Views asked for while paused are loaded on resume.
 */
public class ImageLoaderManager {

	private static ImageLoaderManager instance;

	private final ImageLoader2 imageLoader;
	private boolean paused;
	private final List<Object[]> pending = new ArrayList<Object[]>();

	private ImageLoaderManager(ImageLoader2 loader) {
		imageLoader = loader;
	}

	public static ImageLoaderManager create(Context context, int[] size) {
		instance = new ImageLoaderManager(ImageLoader2.create(context, size));
		return instance;
	}

	public static ImageLoaderManager getInstance(Context context, int[] size) {
		if (instance == null || instance.imageLoader.isStopped()) {
			return create(context, size);
		}
		return instance;
	}

	public ImageLoader2 getImageLoader() {
		return imageLoader;
	}

	public void displayImage(String url, ImageView view) {
		if (paused) {
			view.setTag(url);
			pending.add(new Object[] { url, view });
		} else {
			imageLoader.displayImage(url, view);
		}
	}

	public void pauseLoading() {
		paused = true;
	}

	public void resumeLoading() {
		paused = false;
		for (Object[] item : pending) {
			ImageView view = (ImageView) item[1];
			// A recycled grid cell waits for another url now; skip the old one.
			if (item[0].equals(view.getTag())) {
				imageLoader.displayImage((String) item[0], view);
			}
		}
		pending.clear();
	}
}
