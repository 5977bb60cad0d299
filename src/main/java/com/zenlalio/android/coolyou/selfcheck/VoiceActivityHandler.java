/*
 * Drives the voice self-check screen's controls and audio route from messages on the main thread:
 * 10 disables the headset, speaker and record controls, 11 re-enables them, restores the route and
 * checks the overall result, 12 cancels pending 10 and 11, 13 starts playback, and 15 shows help.
 * The activity is held weakly.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class VoiceActivityHandler extends Handler {
    WeakReference<SelfCheckVoiceActivity> activityRef;

    VoiceActivityHandler(SelfCheckVoiceActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckVoiceActivity activity = (SelfCheckVoiceActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 10:
                    activity.headsetText.setEnabled(false);
                    activity.speakerText.setEnabled(false);
                    activity.recordText.setEnabled(false);
                    break;
                case 11:
                    activity.handler.removeMessages(12);
                    activity.headsetText.setEnabled(true);
                    activity.speakerText.setEnabled(true);
                    activity.recordText.setEnabled(true);
                    // On boards whose ro.product.board is lc1810 or lc1811 the route is restored
                    // through a play_music_route parameter; all other boards call setPhoneRoute(2,
                    // 1, 0).
                    if (!"lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board")) && !"lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                        activity.setPhoneRoute(2, 1, 0);
                    } else {
                        activity.audioManager.setParameters("play_music_route=0;");
                    }
                    if (1 == SelfCheckVoiceActivity.counter) {
                    }
                    // checkAllPassed runs only while allPassed is false, so a screen that already
                    // passed is not evaluated again.
                    if (!activity.allPassed) {
                        activity.checkAllPassed();
                    }
                    // Back navigation is allowed again both after 11 completes and after 12
                    // cancels the pending steps.
                    activity.backAllowed = true;
                    break;
                case 12:
                    activity.handler.removeMessages(10);
                    activity.handler.removeMessages(11);
                    activity.backAllowed = true;
                    break;
                case 13:
                    // A null audio service only skips the factory_volume parameter; playback still
                    // starts.
                    AudioManager audioManager =  (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setParameters("factory_volume=true;");
                    }
                    activity.player.start();
                    activity.speakerCheckBox.setButtonDrawable(R.drawable.selfcheck_voice_uncheck);
                    activity.speakerCheckBox.setChecked(false);
                    activity.recordResultText.setText(R.string.recording);
                    activity.recordResultText.setTextColor(-5592406);
                    break;
                case 15:
                    activity.showHelpDialog(activity);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
