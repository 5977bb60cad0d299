package com.zenlalio.android.coolyou.kupai;

import android.app.AlertDialog;
import android.view.View;

import com.zenlalio.android.coolyou.R;

/**
 * "Delete" in the post's more-menu: closes the menu and asks before the post is deleted.
 */
class PopupDeleteClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;

    PopupDeleteClickListener(KupaiContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMoreMenu();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_tip)
                .setMessage(R.string.kupai_delete_confirm)
                .setPositiveButton(R.string.ok, new ConfirmDialogListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                .show();
    }
}
