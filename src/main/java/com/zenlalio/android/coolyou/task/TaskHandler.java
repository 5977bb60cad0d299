/*
 * Runs on the thread that created it, the main thread through onCreate, and routes results to the
 * activity by message code. Code 530 shows the groups, 534 shows a message and reloads, 535 shows
 * the error layout, and 538 reloads.
 */
package com.zenlalio.android.coolyou.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

// 消息处理
@SuppressLint("HandlerLeak")
public class TaskHandler extends Handler {
	private String message;
	private Context context;
	private ArrayList<TaskGroup> data;
	final MyTaskActivity activity;

	@SuppressLint("HandlerLeak")
	public TaskHandler(MyTaskActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 530:
            if (context instanceof MyTaskActivity) {
                // msg.obj is taken to be the list of TaskGroup; the cast is unchecked.
                data = (ArrayList<TaskGroup>) msg.obj;
                ((MyTaskActivity) context).showGroups(data);
            }
            break;
        case 534:
            if (context instanceof MyTaskActivity) {
                message = (String) msg.obj;
                ((MyTaskActivity) context).showError(message);
            }
            break;
        case 535:
            if (context instanceof MyTaskActivity) {
                message = (String) msg.obj;
                ((MyTaskActivity) context).showErrorLayout();
            }
            break;
        case 538: 
            if (context instanceof MyTaskActivity) {
                // Resetting initialMode makes the reload use the first-display expansion rules
                // again.
                activity.initialMode = 1;
                ((MyTaskActivity) context).loadTaskData();
            }
			break;
        default: 
			break;
		}
	}
}
