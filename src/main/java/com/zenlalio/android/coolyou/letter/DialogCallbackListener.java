/*
 * Handles the confirmation input dialog. Confirming switches the screen to delete mode, closes the
 * popup menu and starts a load. Cancelling only closes the dialog, and the checkbox callbacks do
 * nothing.
 */
package com.zenlalio.android.coolyou.letter;

import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.InputDialogListener;

class DialogCallbackListener implements InputDialogListener {

    final LetterContentActivity activity;

    final InputDialog dialog;

    DialogCallbackListener(LetterContentActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // requestMode must be set before loadMessages runs, because the load task reads this field
        // to choose the delete request.
        activity.requestMode = "delete";
        activity.dismissPopupMenu();
        activity.loadMessages();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onChecked() {
        // NO OP.
    }
    @Override
    public void onUnchecked() {
        // NO OP.
    }
}
