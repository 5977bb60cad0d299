/*
 * Returns the saved drawing to whoever started TuyaActivity. A message with code 3 carries a file
 * path in obj. The path is wrapped in a one-item Uri list under "ImageBrowser.selectImage", set
 * with result code 100, and the activity finishes.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ImageResultHandler extends Handler {
	
	final TuyaActivity activity;
	
	ImageResultHandler(TuyaActivity a) {
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int i = msg.what;
		String path = (String) msg.obj;
		// Other codes do nothing here beyond the base Handler.
		if (i == 3) {
			Intent intent = new Intent();
			ArrayList<Uri> files = new ArrayList<Uri>();
			files.add(Uri.parse(path));
			intent.putParcelableArrayListExtra("ImageBrowser.selectImage", files);
			activity.setResult(100, intent);
			activity.finish();
		}
		super.handleMessage(msg);
	}
	
}
