/*
 * A multipart request body that reports upload progress. writeTo wraps the output stream so each
 * written byte is counted against the entity's content length and reported to the listener.
 */
package com.cloud.upload;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressHttpEntity extends org.apache.http.entity.mime.MultipartEntity {
	private final ProgressListener listener;

	public ProgressHttpEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new ProgressOutputStream(outstream, listener, super
				.getContentLength()));
	}
}
