/*
 * Click handler that hides the image preview and the face pager, then asks the input method to
 * show the soft keyboard for the content editor.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputShowClickListener implements View.OnClickListener {
    final StartWebViewActivity activity;

    InputShowClickListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onClick(View v) {
        this.activity.previewLayout.setVisibility(View.GONE);
        this.activity.setPagerVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null for this service, and in that case the keyboard is not
        // requested.
        if (imm != null) {
            // Flag 0 asks for the keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED.
            imm.showSoftInput(this.activity.contentEdit, 0);
        }
    }
}
