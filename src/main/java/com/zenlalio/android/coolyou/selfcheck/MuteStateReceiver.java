/*
 * Receives broadcasts carrying a mute "state" extra and drives step 1 of the key-press self-check.
 * Each broadcast after the first with state 0 or 1 increments the activity's stage counter. Once
 * stage exceeds 1 and stepResults[0] is still 0, the mute key is marked passed. That means its box
 * is ticked, its result text cleared, stepResults[0] set to 1 and countdown set back to 10.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.zenlalio.android.coolyou.R;

/**
 * Mute功能==>广播接收
 *
 */
public class MuteStateReceiver extends BroadcastReceiver {
    final SelfCheckKeyPressActivity activity;

    //mute广播接收逻辑处理:第一次接收到的状态不处理,之后的状态改变才处理.
    private boolean skipInitial = true;

    public MuteStateReceiver(SelfCheckKeyPressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only states 0 and 1 are acted on; any other value leaves stage and the views unchanged.
        int state = intent.getExtras().getInt("state");
        if (skipInitial) {
            skipInitial = false;
        } else {
            // States 0 and 1 take identical paths, so a change in either direction advances stage.
            // Starting from stage 0, the first counted change makes stage 1 and leaves the box
            // unchecked. The next change makes stage 2 and passes the step.
            if (0 == state) {
                activity.stage++;
                if (activity.stage > 1) {
                    if (0 == activity.stepResults[0]) {
                        Log.i("SelfCheckKeyPressActivity", "mCheckMute = " + activity.stage);
                        activity.checkKey1.setButtonDrawable(R.drawable.check_box_checked_button);
                        activity.checkKey1.setChecked(true);
                        activity.labelStep1.setTextColor(Color.BLACK);
                        activity.resultStep1.setText("");
                        activity.stepResults[0] = 1;
                        activity.countdown = 10;
                    }
                } else {
                    // At stage 1 or below, the box gets the checked drawable but stays unchecked,
                    // and stepResults[0] remains 0.
                    if (0 == activity.stepResults[0]) {
                        Log.i("SelfCheckKeyPressActivity", "mCheckMute = " + activity.stage);
                        activity.checkKey1.setButtonDrawable(R.drawable.check_box_checked_button);
                        activity.checkKey1.setChecked(false);
                        activity.labelStep1.setTextColor(Color.BLACK);
                    }
                }
            }
            if (1 == state) {
                activity.stage++;
                if (activity.stage > 1) {
                    if (0 == activity.stepResults[0]) {
                        Log.i("SelfCheckKeyPressActivity", "mCheckMute = " + activity.stage);
                        activity.checkKey1.setButtonDrawable(R.drawable.check_box_checked_button);
                        activity.checkKey1.setChecked(true);
                        activity.labelStep1.setTextColor(Color.BLACK);
                        activity.resultStep1.setText("");
                        activity.stepResults[0] = 1;
                        activity.countdown = 10;
                    }
                } else {
                    if (0 == activity.stepResults[0]) {
                        Log.i("SelfCheckKeyPressActivity", "mCheckMute = " + activity.stage);
                        activity.checkKey1.setButtonDrawable(R.drawable.check_box_checked_button);
                        activity.checkKey1.setChecked(false);
                        activity.labelStep1.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }
}
