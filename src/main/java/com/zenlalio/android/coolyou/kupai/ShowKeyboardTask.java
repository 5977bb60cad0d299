package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Posted to a Handler of the main thread, so it runs there. Flag 0 asks for no extra behaviour.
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
