/*
 * Callback that receives a file index and an int progress value during ImageUploader uploads.
 */
package com.zenlalio.android.coolyou.download;

public interface ProgressCallback {

	void onProgress(int index, int progress);
}
