// Stand-in for the fade-in displayer of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 displayer.
package com.nostra15.universalimageloader.core.display;

public class FadeInBitmapDisplayer extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer {

	public FadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisc,
			boolean animateFromMemory) {
		super(durationMillis, animateFromNetwork, animateFromDisc, animateFromMemory);
	}
}
