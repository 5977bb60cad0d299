/*
 * Opens the activity's confirm dialog only while the popup menu is showing. A tap while the menu
 * is closed or was never created does nothing.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.View;
import android.view.View.OnClickListener;

class HidePanelClickListener implements OnClickListener {

    final LetterContentActivity activity;

    HidePanelClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupMenu != null && activity.popupMenu.isShowing()) {
            activity.showConfirmDialog();
        }
    }
}
