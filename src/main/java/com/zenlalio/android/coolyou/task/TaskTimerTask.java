/*
 * Polls the time of day. Once it falls in the activity's startTime to endTime window, it asks for
 * a reload with message 538 and stops the timer; it also stops once the window has passed.
 */
package com.zenlalio.android.coolyou.task;

import android.os.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

class TaskTimerTask extends TimerTask {
	private long lastTime = 0;
	TaskHandler handler;
	final MyTaskActivity activity;
	public TaskTimerTask(MyTaskActivity activity, TaskHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {
		Date date = new Date();
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String currenTime = timeFormat.format(date);
		try {
			// Formats now as "HH:mm:ss" and parses it back, so it is compared on the same day as
			// the bounds. For example, 00:15:30 lies between 00:10:00 and 00:20:00 and triggers a
			// reload, while 09:00:00 only cancels the timer.
			lastTime = activity.timeFormat.parse(currenTime).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		if ((lastTime >= activity.startTime) && (lastTime <= activity.endTime)) {
			Message message = new Message();
			message.what = 538;

			// Sent through the handler so the reload and its view updates run on the main thread.
			handler.sendMessage(message);
			activity.timer.cancel();
		} else if (lastTime > activity.endTime) {
			activity.timer.cancel();
		}

	}
}
