/*
 * Polled by ImageUploader.uploadPicturesFrom to stop before the next file, or to drop an upload
 * that has just finished.
 */
package com.zenlalio.android.coolyou.download;

public interface CancelChecker {

	boolean isCancelled();
}
