/*
 * Runs on its looper's thread and turns numeric codes from the floor request callbacks into UI
 * work on the activity: 10000 closes it, and 10001 shows a warning count. The activity is held
 * weakly, so a message that arrives after the activity is gone only reaches the loading-dialog
 * dismiss call.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.lang.ref.WeakReference;

class FloorActivityHandler extends Handler {
	WeakReference<FloorManagerActivity> activityRef;

	FloorActivityHandler(FloorManagerActivity activity) {
		activityRef = new WeakReference<FloorManagerActivity>(activity);
	}

	@Override
	public void handleMessage(Message message) {
		FloorManagerActivity activity = activityRef.get();
		CoolYouUtils.dismissLoadingDialog();
		if (activity != null) {
			switch (message.what) {
			case 10000:
				activity.finish();
				break;
			case 10001:
				// FloorWarningHandler sends 0 when the count could not be read, so no notice
				// appears in that case. Code 10002 falls to the default branch.
				if (message.arg1 > 0) {
					activity.noticeView.setVisibility(View.VISIBLE);
					activity.noticeView.setText(activity.getResources().getString(
							R.string.forum_floor_warning_text, message.arg1));
				}
				break;

			default:
				break;
			}
			super.handleMessage(message);
		}
	}

}
