/*
 * When playback in SelfCheckHeadPhonesActivity finishes, this frees the player, restores the
 * volume, enables or disables the two play buttons according to the activity's counter, and marks
 * step three as done in the activity's shared step state.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.media.MediaPlayer;

import com.zenlalio.android.coolyou.R;
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final SelfCheckHeadPhonesActivity activity;
    
    PlaybackCompletionListener(final SelfCheckHeadPhonesActivity owner) {
        this.activity = owner;
    }
    
    @Override
	public void onCompletion(MediaPlayer mp) {
        // Because the player is released and then set to null, a second completion callback skips
        // the release.
        if (activity.player != null) {
            activity.player.release();
            activity.player = null;
        }
        activity.restoreVolume();
        if (activity.counter == 0) {
            activity.playLeftButton.setEnabled(false);
            activity.playRightButton.setEnabled(false);
        } else {
            activity.playLeftButton.setEnabled(true);
            activity.playRightButton.setEnabled(true);
        }
        if (!activity.allPassed) {
            activity.checkAllPassed();
        }
        activity.backLocked = true;
        activity.resultText.setText(R.string.playback_completion_listener_0078);
        activity.resultText.setTextColor(0xff666666);
        activity.checkStep3.setChecked(true);
        // Index 2 is the third step, matching checkStep3.
        activity.stepResults[2] = 1;
        // Pending messages with code 12 are dropped from the activity's handler once playback has
        // ended.
        activity.handler.removeMessages(12);
    }
}
