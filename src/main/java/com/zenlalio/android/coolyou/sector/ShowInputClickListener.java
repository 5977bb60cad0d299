/*
 * Handles clicks on MoreTopActivity's post input. It closes the attachment menu and the face
 * panel, then asks the InputMethodManager to show the soft keyboard for the content input,
 * skipping that step when the service is unavailable.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputClickListener implements View.OnClickListener {

    final MoreTopActivity activity;

    ShowInputClickListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.attachLayout.setVisibility(View.GONE);
        activity.setFacePanelVisibility(View.GONE);// 点击发表框时隐藏表情布局
        InputMethodManager imm = (InputMethodManager) activity.appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.contentInput, 0);
        }
    }

}
