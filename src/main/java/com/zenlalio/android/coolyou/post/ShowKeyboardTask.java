package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * As a TimerTask, run() executes on the thread of whatever Timer schedules it, not necessarily the
 * UI thread.
 */
class ShowKeyboardTask extends TimerTask
{
    final PostFinalActivity activity;
    
    ShowKeyboardTask(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.inputEdit, 0);
    }
    
}
