/*
 * Turns FileUploader byte progress for one file into a whole-number percentage, which is sent to
 * the owner's ProgressCallback with that file's index; for example, 512 of 2048 bytes reports 25.
 */
package com.zenlalio.android.coolyou.download;

import com.cloud.upload.ProgressListener;

class UploadProgressListener implements ProgressListener {

	final ImageUploader owner;
	final int index;
	
	UploadProgressListener(ImageUploader owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void onProgress(long uploaded, long total) {
		if (owner.listener != null) {
			owner.listener.onProgress(index, (int)((float)uploaded/(float)total*100));
		}
	}
}
