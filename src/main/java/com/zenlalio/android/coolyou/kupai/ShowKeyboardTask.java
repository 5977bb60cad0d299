package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, not the main thread. Flag 0 asks for no extra behaviour.
 */
class ShowKeyboardTask extends TimerTask {
    final BottomBarClickListener listener;

    ShowKeyboardTask(BottomBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) listener.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(listener.activity.quickReplyEditText, 0);
    }
}
