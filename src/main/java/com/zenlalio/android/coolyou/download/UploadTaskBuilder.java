package com.zenlalio.android.coolyou.download;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Collects what an ImageUploader needs: the images, the cookie header, the upload type ("post",
 * "head", "coolpai"...), the latch counted down once per image and the upload url.
 */
public class UploadTaskBuilder {

	final Context context;
	ArrayList<Uri> uris;
	String cookie;
	String uploadType;
	CountDownLatch latch;
	String url;

	public UploadTaskBuilder(Context context) {
		this.context = context;
	}

	public UploadTaskBuilder setUris(ArrayList<Uri> uris) {
		this.uris = uris;
		return this;
	}

	public UploadTaskBuilder setCookie(String cookie) {
		this.cookie = cookie;
		return this;
	}

	public UploadTaskBuilder setType(String uploadType) {
		this.uploadType = uploadType;
		return this;
	}

	public UploadTaskBuilder setLatch(CountDownLatch latch) {
		this.latch = latch;
		return this;
	}

	public UploadTaskBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public ImageUploader build() {
		return new ImageUploader(this);
	}
}
