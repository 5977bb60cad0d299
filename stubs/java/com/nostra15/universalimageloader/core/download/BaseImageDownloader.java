// Stand-in for the downloader of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 downloader, whose network fetch is b.
package com.nostra15.universalimageloader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

	public BaseImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		return b(imageUri, extra);
	}

	/** Opens an http or https URI; subclasses may fetch it their own way. */
	protected InputStream b(String imageUri, Object extra) throws IOException {
		return super.getStreamFromNetwork(imageUri, extra);
	}
}
