/*
 * Touch listener that dismisses the activity's menu popup when a touch begins while the popup is
 * showing.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final StartWebViewActivity activity;

    PopupDismissTouchListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is MotionEvent.ACTION_DOWN; move, up and every other action pass through
            // untouched.
            case 0:
                if (this.activity.menuPopup != null) {
                    if (this.activity.menuPopup.isShowing()) {
                        this.activity.dismissMenuPopup();
                    }
                }
                break;
        }
        // Returning false leaves the event to the view, so the touch still reaches it after the
        // popup closes.
        return false;
    }
}
