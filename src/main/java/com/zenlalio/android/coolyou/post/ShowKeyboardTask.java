package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Posted to a Handler of the UI thread, so run() executes there.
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
