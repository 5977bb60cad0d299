package com.cloud.upload;

/**
 * In downloadToFile it is called after each chunk of up to 8192 bytes. total may be negative when
 * the length is unknown.
 */
public interface ProgressListener {

	/**
	 * 更新进度
	 * 
	 * @param transferred
	 *            已传送的字节数
	 * @param total
	 *            总体积(bytes)
	 */
	void onProgress(long transferred, long total);
}
