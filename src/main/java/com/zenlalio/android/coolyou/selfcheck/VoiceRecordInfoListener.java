/*
 * Handles recorder info events for one recording step of the voice check; only info code 800 is
 * acted on, and others are ignored. In both handled cases the recorder is stopped and the
 * auxiliary mic parameter turned off before playback of the recording starts.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.graphics.Color;
import android.media.MediaRecorder;

import com.zenlalio.android.coolyou.R;

class VoiceRecordInfoListener implements MediaRecorder.OnInfoListener {
    final SelfCheckVoiceActivity activity;
    final int channelIndex;

    VoiceRecordInfoListener(SelfCheckVoiceActivity activity, int channelIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra)
    {
        if (800 == what)
        {
            // channelIndex 1 marks the record row done in result slot 2; channelIndex 0 only
            // updates the fourth row's text.
            if (this.channelIndex == 1)
            {
                activity.recordCheckBox.setChecked(true);
                activity.stepResults[2] = 1;
                activity.recordStatusText.setText(R.string.recording_info_listener_007a);
                activity.recordStatusText.setTextColor(-10066330);
                activity.recordText.setTextColor(Color.BLACK);
            }
            if (this.channelIndex == 0)
            {
                activity.fourthText.setText(R.string.recording_info_listener_007a);
                activity.fourthText.setTextColor(-10066330);
            }
            activity.stopRecorder();
            // The flag is cleared with the parameter, so the aux setting is sent only once per
            // enable.
            if (activity.auxMicEnabled)
            {
                activity.recordAudioManager.setParameters("mic_factory_aux=false;");
                activity.auxMicEnabled = false;
            }
            // When tempFile is missing, the row updates above stay, but no playback is started.
            if ((activity.tempFile == null) || (!activity.tempFile.exists()))
                return;
            if (this.channelIndex == 1)
            {
                activity.playCheckBox.setButtonDrawable(R.drawable.list_item_selected);
                // The play checkbox stays unchecked until playback of step 1 finishes, when
                // VoiceStepCompletionListener checks it and fills result slot 3.
                activity.playCheckBox.setChecked(false);
                activity.playText.setText(R.string.record_play);
                activity.playRecording(1);
            }
            if (this.channelIndex == 0)
            {
                activity.playText.setText(R.string.voice_play);
                activity.playRecording(0);
            }
        }
    }
}
