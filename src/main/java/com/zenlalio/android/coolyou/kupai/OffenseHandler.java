/*
 * Handles KupaiOffenseActivity messages from ComplaintResponseHandler. 10003 passes the server's
 * result and message to onReportResult. 10011 shows an error and finishes, choosing the string by
 * arg1: 1206 for a failed request, 1204 for an unparseable reply. Other codes and arg1 values are
 * ignored, and the activity is held weakly, so late messages are dropped.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class OffenseHandler extends Handler{
	private final WeakReference<Activity> activityRef;

	public OffenseHandler(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		KupaiOffenseActivity activity = (KupaiOffenseActivity) activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 10003: // report result
				Bundle data = msg.getData();				
				String result = data.getString("result");
				String message = data.getString("message");
				activity.onReportResult(result, message);
				break;
			case 10011: // error
				switch (msg.arg1){
				case 1206:// complaint failed				
					activity.showErrorAndFinish(R.string.kupai_failed);
					break;
				case 1204:// parsed json failed 
					activity.showErrorAndFinish(R.string.kupai_parse_failed);
					break;
				}
				break;
			}
		}
	}
}
