// Stand-in for the scroll listener of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 listener, pausing the given loader.
package com.nostra15.universalimageloader.core.assist;

import android.widget.AbsListView;

import com.nostra15.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.assist.PauseOnScrollListener {

	public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
			AbsListView.OnScrollListener customListener) {
		super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
	}
}
