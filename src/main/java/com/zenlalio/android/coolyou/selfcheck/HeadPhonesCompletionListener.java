/*
 * Runs when the tone finishes: frees the player, restores the volume, updates the step check marks
 * and unlocks the buttons again.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.media.MediaPlayer;

import com.zenlalio.android.coolyou.R;

class HeadPhonesCompletionListener implements MediaPlayer.OnCompletionListener {
    final SelfCheckHeadPhonesActivity activity;

    HeadPhonesCompletionListener(SelfCheckHeadPhonesActivity owner) {
        activity = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        if (activity.player != null) {
            activity.player.release();
            activity.player = null;
        }
        activity.restoreVolume();
        // counter holds the last plug state stored by HeadsetPlugReceiver; 0 keeps step 2
        // disabled, while any other value marks step 5 passed in stepResults[4].
        if (activity.counter == 0) {
            activity.labelStep2.setEnabled(false);
            activity.playRightButton.setEnabled(false);
        } else {
            activity.labelStep2.setEnabled(true);
            activity.playRightButton.setEnabled(true);
            activity.checkStep5.setChecked(true);
            activity.stepResults[4] = 1;
        }
        if (!activity.allPassed) {
            activity.checkAllPassed();
        }
        activity.statusText.setText(R.string.headset_ready_for_sound);
	activity.statusText.setTextColor(0xFF000000);
        activity.backLocked = true;
        // Drops any pending message 12, so the delayed unlock queued by the button listener does
        // not fire after this one.
        activity.handler
                .removeMessages(12);
    }
}
