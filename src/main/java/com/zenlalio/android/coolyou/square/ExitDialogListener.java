/*
 * Answers the leave-the-editor dialog. Cancel dismisses the loading dialog, hides the keyboard and
 * finishes the activity without saving. Confirm does the same but saves the draft first, and the
 * checkbox callbacks do nothing.
 */
package com.zenlalio.android.coolyou.square;

import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.InputDialogListener;

class ExitDialogListener
        implements InputDialogListener
{
    final SendPostActivity activity;

    ExitDialogListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        if (this.activity.loadingDialog != null)
            this.activity.loadingDialog.dismiss();
        AppUtils.hideKeyboard(this.activity.contentEditText);
        this.activity.finish();
    }

    @Override
    public void onChecked()
    {
    }

    @Override
    public void onConfirm()
    {
        if (this.activity.loadingDialog != null)
            this.activity.loadingDialog.dismiss();
        // This call is the only difference between cancel and confirm.
        this.activity.saveDraft();
        AppUtils.hideKeyboard(this.activity.contentEditText);
        this.activity.finish();
    }

    @Override
    public void onUnchecked()
    {
    }
}
