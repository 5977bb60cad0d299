// Stand-in for the decoder of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 decoder.
package com.nostra15.universalimageloader.core.decode;

public class BaseImageDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {

	public BaseImageDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}
}
