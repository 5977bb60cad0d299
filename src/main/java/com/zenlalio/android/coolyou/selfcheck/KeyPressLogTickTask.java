/*
 * Timer step for the key-press check that counts up and posts messages to the activity's
 * uiHandler.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.util.Log;

import java.util.TimerTask;

/**
 * 按键顺计时器任务
 */
class KeyPressLogTickTask extends TimerTask {
    final SelfCheckKeyPressActivity activity;

    KeyPressLogTickTask(SelfCheckKeyPressActivity keyPressActivity) {
	activity = keyPressActivity;
    }

    @Override
    public void run() {
	// pressedKey cycles 10, 9, …, 1 as countdown runs from 0 to 9. At countdown 10 it is 10 again,
	// countdown becomes 11 and stepResults[0] is checked, and message 4 goes out if that entry is
	// not 1.
	activity.pressedKey = Math.abs(10 - activity.countdown++
		% 10);

	//测试下一个按键
	if (activity.pressedKey == 10
		&& activity.countdown >= 10) {
	    if (!(1 == activity.stepResults[(activity.countdown
		    / 10 - 1)])) {
		// 判断结果为NG
		Log.e("SelfCheckKeyPressActivity", "next" + activity.stepResults[0]
			+ activity.stepResults[1] + activity.stepResults[2]
			+ activity.stepResults[3]);
		activity.uiHandler.sendMessage(activity.uiHandler
			.obtainMessage(4));
	    }
	}
	activity.uiHandler.sendMessage(activity.uiHandler
		.obtainMessage(2));
	if (activity.countdown > 50) {
	    activity.countdownTimer.cancel();
	    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1));
	}
    }
}
