/*
 * Starts a voice check step when one of three rows is tapped, using backAllowed as a busy flag.
 * The flag is cleared before the step starts, so further taps do nothing while it stays false.
 * Speaker and headset taps post message 10 and play a tone; the record tap starts recording on
 * channel 1 and schedules message 12.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class VoiceTestClickListener implements View.OnClickListener {
    final SelfCheckVoiceActivity activity;

    VoiceTestClickListener(SelfCheckVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.speaker_text == id)
        {
            if (this.activity.backAllowed)
            {
                // The flag is cleared before the message and the tone, so a quick second tap
                // cannot start a second tone.
                this.activity.backAllowed = false;
                Message msg = new Message();
                msg.what = 10;
                this.activity.handler.sendMessage(msg);
                this.activity.playTone(false);
            }

        }
        else if (R.id.headset_text == id)
        {
            if (this.activity.backAllowed)
            {
                this.activity.backAllowed = false;
                Message msg = new Message();
                msg.what = 10;
                this.activity.handler.sendMessage(msg);
                this.activity.playTone(true);
            }
        }
        else if (R.id.record_text == id && this.activity.backAllowed)
        {
            this.activity.backAllowed = false;
            // If recording cannot start, message 12 follows after 1 s with an error toast;
            // otherwise it is scheduled 15 s later.
            if (this.activity.startRecording(1)==false)
            {
                this.activity.handler.sendEmptyMessageDelayed(12, 1000);
                this.activity.showToast(R.string.no_sd_error);
            }else{

                this.activity.handler.sendEmptyMessageDelayed(12, 15000);
            }

        }
    }
}
