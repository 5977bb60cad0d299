// Stand-in for the image target of the app's renamed Universal Image Loader fork: a Universal Image Loader 1.9.0 target.
package com.nostra15.universalimageloader.core.imageaware;

public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
