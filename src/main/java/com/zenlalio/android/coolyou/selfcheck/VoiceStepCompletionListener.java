/*
 * Finishes playback of a recording: stepIndex 1 marks the play row done and sets result slot 3 to
 * 1; stepIndex 0 only changes the text. Either way the volume is restored, the shared player is
 * released and cleared, and message 11 is posted to the activity handler.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.media.MediaPlayer;
import android.os.Message;

import com.zenlalio.android.coolyou.R;

class VoiceStepCompletionListener implements MediaPlayer.OnCompletionListener {
    final SelfCheckVoiceActivity activity;
    final int stepIndex;

    VoiceStepCompletionListener(SelfCheckVoiceActivity activity, int stepIndex) {
        this.activity = activity;
        this.stepIndex = stepIndex;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (this.stepIndex == 1)
        {
            activity.playText.setText(R.string.record_play_done);
            activity.stepResults[3] = 1;
            activity.playCheckBox.setChecked(true);
        }
        if (this.stepIndex == 0)
        {
            activity.playText.setText(R.string.voice_play_done);
        }
        activity.restoreVolume();
        if (activity.player != null)
        {
            activity.player.release();
            activity.player = null;
        }
        // The player is released and nulled before message 11 is sent, so a handler reacting to it
        // sees no active player.
        Message msg = new Message();
        msg.what = 11;
        activity.handler.sendMessage(msg);
    }
}
