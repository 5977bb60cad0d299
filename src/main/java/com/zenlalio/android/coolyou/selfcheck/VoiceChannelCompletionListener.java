/*
 * Marks one playback channel of the voice check done when its MediaPlayer finishes. It restores
 * the volume, ticks the speaker or headset row, sets stepResults slot 1 or 0 to 1, then posts
 * message 11 to the activity handler and releases the shared player.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Message;

import com.zenlalio.android.coolyou.R;

class VoiceChannelCompletionListener implements MediaPlayer.OnCompletionListener {
    final SelfCheckVoiceActivity activity;
    final boolean useSecondChannel;

    VoiceChannelCompletionListener(SelfCheckVoiceActivity activity, boolean useSecondChannel) {
        this.activity = activity;
        this.useSecondChannel = useSecondChannel;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        activity.restoreVolume();
        // true selects the speaker row and result slot 1; false selects the headset row and slot
        // 0. Both paths show the same completion string.
        if (useSecondChannel)
        {
            activity.speakerCheckBox.setButtonDrawable(R.drawable.list_item_selected);
            activity.speakerCheckBox.setChecked(true);
            activity.stepResults[1] = 1;
            activity.recordResultText.setText(R.string.playback_completion_listener_0078);

            activity.speakerText.setTextColor(Color.BLACK);
            activity.recordResultText.setTextColor(-10066330);
        }
        else
        {
            activity.headsetCheckBox.setButtonDrawable(R.drawable.list_item_selected);
            activity.headsetCheckBox.setChecked(true);
            activity.stepResults[0] = 1;
            activity.playbackText.setText(R.string.playback_completion_listener_0078);
            activity.headsetText.setTextColor(Color.BLACK);
            activity.playbackText.setTextColor(-10066330);
        }

        // The message is posted before the player is released. Clearing the field afterwards lets
        // other code see that no player is active.
        Message msg = new Message();
        msg.what = 11;
        activity.handler.sendMessage(msg);
        if (activity.player != null)
        {
            activity.player.release();
            activity.player = null;
        }
    }
}
