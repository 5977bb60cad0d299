/*
 * Measures the image cache size in megabytes on a worker thread and posts it to UserSet's handler
 * as message 1, with the value boxed as a Float in obj.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Message;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class CacheSizeThread extends Thread {
	final UserSet activity;

	CacheSizeThread(UserSet activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		float cacheSize = CoolYouUtils.getImageCacheSizeMb(activity);
		Message message = activity.handler.obtainMessage(); 
        message.what = 1;  
        message.obj = cacheSize;  
        activity.handler.sendMessage(message);
	}
}
