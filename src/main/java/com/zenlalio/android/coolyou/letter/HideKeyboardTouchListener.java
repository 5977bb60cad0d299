/*
 * On any touch, hides the soft keyboard for the message input and collapses the face panel.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.zenlalio.android.coolyou.utils.AppUtils;

class HideKeyboardTouchListener implements OnTouchListener {

    final LetterContentActivity activity;

    HideKeyboardTouchListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(activity.messageInput);
        activity.setFacePanelVisible(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view still receives and
        // handles it.
        return false;
    }
}
