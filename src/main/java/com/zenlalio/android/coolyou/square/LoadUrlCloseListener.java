/*
 * Finishes LoadUrlActivity when the view with id back_button is clicked. Clicks from any other
 * view it is attached to do nothing.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class LoadUrlCloseListener implements android.view.View.OnClickListener {
    final LoadUrlActivity activity;

    LoadUrlCloseListener(LoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.back_button == vId) {
            activity.finish();
        }
    }
}
