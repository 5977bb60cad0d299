/*
 * Timer step for the key-press check: advances countdown, picks the key under test and reports to
 * uiHandler.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.util.Log;

import java.util.TimerTask;

/**
 * 按键顺计时器任务
 */
class KeyPressTickTask extends TimerTask {
    final SelfCheckKeyPressActivity activity;

    KeyPressTickTask(SelfCheckKeyPressActivity keyPressActivity) {
	activity = keyPressActivity;
    }

    @Override
    public void run() {
	// 修改按键
	activity.pressedKey = Math
		.abs(10 - activity.countdown++
			% 10);
	// 测试下一个按键
	if (activity.pressedKey == 10
		&& activity.countdown >= 10) {
	    if (!(1 == activity.stepResults[(activity.countdown
		    / 10 - 1)])) {
		// 判断结果为NG
		Log.i("SelfCheckKeyPressActivity", "key next:" + activity.stepResults[0]
			+ activity.stepResults[1] + activity.stepResults[2]
			+ activity.stepResults[3]);
		activity.uiHandler.sendMessage(activity.uiHandler
			.obtainMessage(4));
	    }
	}
	// Message 2 goes out on every tick, so the UI hears about each step.
	activity.uiHandler.sendMessage(activity.uiHandler
		.obtainMessage(2));
	// 计时结束
	if (activity.countdown > 50) {
	    // From countdown 50 the task advances it to 51, checks stepResults[4] and posts message 2,
	    // then cancels the timer and posts message 1.
	    activity.countdownTimer.cancel();
	    activity.uiHandler.sendMessage(activity.uiHandler
		    .obtainMessage(1));
	}
    }

}
