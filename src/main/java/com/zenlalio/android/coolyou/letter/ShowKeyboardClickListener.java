/*
 * Shows the soft keyboard for the message input and hides the face panel.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements OnClickListener {

    final LetterContentActivity activity;

    ShowKeyboardClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager activeImm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case only the face panel is hidden.
        if (activeImm != null) {
            activeImm.showSoftInput(activity.messageInput, 0);
        }
        activity.setFacePanelVisible(View.GONE);
    }
}
