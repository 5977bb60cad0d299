/*
 * Runnable that uploads one uri of an ImageUploader on a pool thread and stores the result under
 * that uri's position.
 */
package com.zenlalio.android.coolyou.download;

import android.util.Log;

class UploadTask implements Runnable {

	final ImageUploader mTask;
	final int mPosition;
	
	UploadTask(ImageUploader owner, int position) {
		//初始化变量
		mTask = owner;
		mPosition = position;
	}
	
	@Override
	public void run() {
		try {
			DownloadGroup result = mTask.uploadFileAt(mPosition); // 上传指定位置的图片
	    	String key = Integer.toString(mPosition);
	    	mTask.results.put(key, result);
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			// Counting down in finally stops startUploads from waiting forever when an upload
			// throws; the progress value sent is the number of tasks still pending, not a
			// percentage.
			mTask.latch.countDown();
	    	
        	Log.d("threadSignal count = ", ""+mTask.latch.getCount());
	    	// 更新进度条
	    	if (mTask.listener != null) {
		    	mTask.listener.onProgress(mPosition, (int)mTask.latch.getCount());
	    	}
		}
	}

}
