/*
 * Runs after the recommend popup from BottomBarClickListener has been shown and closes it.
 * Dismissal is skipped when the activity's context is null or the activity is already finishing.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.PopupWindow;

class DismissPopupRunnable implements Runnable {
    final BottomBarClickListener listener;
    final PopupWindow window;

    DismissPopupRunnable(BottomBarClickListener listener, PopupWindow window) {
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void run() {
        if ((listener.activity.activityContext != null) && (!listener.activity.isFinishing())) {
            window.dismiss();
        }
    }
}
