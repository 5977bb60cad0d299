/*
 * Handles the two test buttons of the headphone check. Each press goes ahead only while the
 * activity's backLocked flag is true, and it clears the flag at once, so a second tap is ignored
 * until something sets the flag again. The left button plays the tone. The right button starts a
 * recording and queues delayed message 12 on the activity's handler, which the tone completion
 * listener later removes.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.util.Log;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class HeadPhonesButtonListener implements View.OnClickListener {
    final SelfCheckHeadPhonesActivity activity;

    HeadPhonesButtonListener(SelfCheckHeadPhonesActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both branches disable the two play buttons before starting, so they stay off while the
        // run is under way.
        if (R.id.headphone_left_testok_button == i) {
            if (activity.backLocked) {
                activity.backLocked = false;
                activity.playLeftButton.setEnabled(false);
                activity.playRightButton.setEnabled(false);
                activity.playLeftButton.setTextColor(0xFF000000);
                activity.resultText.setText(R.string.play_voice);
                activity.resultText.setTextColor(0xFFAAAAAA);
                activity.checkStep3.setButtonDrawable(R.drawable.icon_right);
                activity.checkStep3.setChecked(false);
                activity.playTone();
            }

        } else if (R.id.headphone_right_testok_button == i) {
            if (activity.backLocked) {
                activity.backLocked = false;
                activity.playLeftButton.setEnabled(false);
                activity.playRightButton.setEnabled(false);
                activity.checkStep4.setButtonDrawable(R.drawable.icon_right);
                activity.checkStep4.setChecked(false);
                boolean result = activity.startRecording();
                Log.e("SelfCheckHeadPhonesActivity", (new StringBuilder(
                        "result = ")).append(result).toString());
                // On failure, message 12 comes after 1 s instead of 15 s, and record_failed is
                // shown.
                if (!result) {
                    activity.handler.sendEmptyMessageDelayed(
                            12, 1000L);
                    activity.playLeftButton.setEnabled(false);
                    activity.playRightButton.setEnabled(false);
                    activity.showMessage(R.string.record_failed);
                    return;
                }
                activity.handler.sendEmptyMessageDelayed(
                        12, 15000L);
            }
        }
    }
}
