/*
 * Handles messages for the key-press self-check and updates the activity's result rows and
 * dialogs. It reads and writes the activity's stepResults array, where 0 means a key is still
 * untested and non-zero means decided. This handler writes -1 for a failure, so the first zero
 * entry marks the key under test. Message 1 shows the failure dialog and 2 draws a countdown.
 * Message 3 clears the last row and shows the help dialog, and 4 marks the current key as failed.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.R;

/**
 * 按键功能==>Handler
 *
 */
class KeyPressHandler extends Handler {
    final SelfCheckKeyPressActivity activity;

    KeyPressHandler(SelfCheckKeyPressActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                activity.showFailDialog(activity);
                break;

            case 2:
                // 在当前待测按键的结果栏显示倒计时
                if (0 == activity.stepResults[4]) {
                    if (0 != activity.stepResults[3]) {
                        activity.resultStep6.setText(activity.pressedKey + activity.getString(R.string.timer_value));
                    } else if (0 != activity.stepResults[2]) {
                        activity.resultStep4.setText(activity.pressedKey + activity.getString(R.string.timer_value));
                    } else if (0 != activity.stepResults[1]) {
                        activity.resultStep3.setText(activity.pressedKey + activity.getString(R.string.timer_value));
                    } else if (0 != activity.stepResults[0]) {
                        activity.resultStep2.setText(activity.pressedKey + activity.getString(R.string.timer_value));
                    } else if (0 == activity.stepResults[0]) {
                        activity.resultStep1.setText(activity.pressedKey + activity.getString(R.string.timer_value));
                    }
                }
                break;

            case 3:
                // Clears the last key's countdown text before the help dialog opens.
                activity.resultStep6.setText("");
                activity.showHelpDialog(activity);
                break;

            case 4:
                // Fails only the first undecided key, scanning slots 0 to 4 in order. Its
                // countdown text is cleared, its check box gets the bad-result drawable and is
                // checked, and the slot becomes -1, so the next message 4 moves on to the
                // following key. If every slot is already non-zero, nothing changes.
                if (0 == activity.stepResults[0]) {
                    activity.resultStep1.setText("");
                    Log.i("SelfCheckKeyPressActivity", "Mute is fail");
                    activity.checkKey1.setButtonDrawable(R.drawable.result_bad);
                    activity.checkKey1.setChecked(true);
                    activity.stepResults[0] = -1;
                } else if (0 == activity.stepResults[1]) {
                    activity.resultStep2.setText("");
                    Log.i("SelfCheckKeyPressActivity", "VolumeUp is fail");
                    activity.checkKey2.setButtonDrawable(R.drawable.result_bad);
                    activity.checkKey2.setChecked(true);
                    activity.stepResults[1] = -1;
                } else if (0 == activity.stepResults[2]) {
                    activity.resultStep3.setText("");
                    Log.i("SelfCheckKeyPressActivity", "VolumeLow is fail");
                    activity.checkKey3.setButtonDrawable(R.drawable.result_bad);
                    activity.checkKey3.setChecked(true);
                    activity.stepResults[2] = -1;
                } else if (0 == activity.stepResults[3]) {
                    activity.resultStep4.setText("");
                    Log.i("SelfCheckKeyPressActivity", "Menu is fail");
                    activity.checkKey4.setButtonDrawable(R.drawable.result_bad);
                    activity.checkKey4.setChecked(true);
                    activity.stepResults[3] = -1;
                } else if (0 == activity.stepResults[4]) {
                    activity.resultStep6.setText("");
                    Log.i("SelfCheckKeyPressActivity", "Back is fail");
                    activity.checkKey6.setButtonDrawable(R.drawable.result_bad);
                    activity.checkKey6.setChecked(true);
                    activity.stepResults[4] = -1;
                }
                break;
        }
    }
}
