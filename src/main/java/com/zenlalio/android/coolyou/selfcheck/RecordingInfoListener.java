/*
 * Handles recorder info events for the headphone self-check. When the recording reaches its
 * maximum duration, step four is marked passed in the activity, recording is stopped and the
 * recorded file is played back if it exists on disk.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.media.MediaRecorder;
import android.util.Log;

import com.zenlalio.android.coolyou.R;
class RecordingInfoListener implements MediaRecorder.OnInfoListener {

	final SelfCheckHeadPhonesActivity activity;

	RecordingInfoListener(final SelfCheckHeadPhonesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what,
			int extra) {
		// 800: maximum recording duration reached
		if (800 == what) {
			activity.recordStatusText
					.setText(R.string.recording_info_listener_007a);
			activity.playRightButton.setTextColor(0xff000000);
			activity.recordStatusText.setTextColor(0xff666666);
			activity.checkStep4.setChecked(true);
			// Index 3 is the fourth step, matching checkStep4.
			activity.stepResults[3] = 1;
			Log.e("SelfCheckHeadPhonesActivity",
					"setOnInfoListener:" + activity.recordFile);
			activity.stopRecording();
			// Playback is tried only when the activity has a record file and that file exists;
			// otherwise nothing more happens.
			if (activity.recordFile != null) {
				activity.recordFile.canRead();
				if (activity.recordFile.exists()) {
					Log.e("SelfCheckHeadPhonesActivity", "recordFile : "
							+ activity.recordFile.getName() + activity.recordFile);
					activity.playRecording();
				}
			}
		}
	}

}
