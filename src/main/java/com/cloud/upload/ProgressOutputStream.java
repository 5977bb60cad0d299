/*
 * An output stream wrapper that passes bytes to the underlying stream. After every write it tells
 * the listener the running count of bytes sent and the expected total.
 */
package com.cloud.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
	private final ProgressListener listener;
	private long bytesWritten;
	private long totalBytes;

	public ProgressOutputStream(OutputStream outstream,
			ProgressListener listener, long contentLength) {
		super(outstream);
		this.listener = listener;
		this.bytesWritten = 0;
		this.totalBytes = contentLength;
	}

	public void writeChunk(byte[] data, int length) throws IOException {
		this.out.write(data, 0, length);
		this.bytesWritten += length;
		this.listener.onProgress(this.bytesWritten, this.totalBytes);
	}

	@Override
	public void write(int oneByte) throws IOException {
		this.out.write(oneByte);
		this.bytesWritten += 1;
		this.listener.onProgress(this.bytesWritten, this.totalBytes);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {

		// Large writes are split into 8192-byte chunks, and the listener is called once per chunk.
		// For example, a count of 20000 gives chunks of 8192, 8192 and 3616 bytes.
		int POOL_SIZE = 8192;
		byte[] toWrite = new byte[POOL_SIZE];
		int toWriteLen = 0;
		int left = count;
		int totalWriteSize = 0;
		// A count of 0 skips the loop, so nothing is written and no progress callback fires.
		while (left > 0) {
			toWriteLen = left > POOL_SIZE ? POOL_SIZE : left;
			System.arraycopy(buffer, (offset + totalWriteSize), toWrite, 0,
					toWriteLen);
			totalWriteSize += toWriteLen;
			left -= toWriteLen;
			writeChunk(toWrite, toWriteLen);
		}
	}
}
