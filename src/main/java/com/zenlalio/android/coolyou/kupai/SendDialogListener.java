/*
 * Answers the send screen's exit dialog. Both buttons dismiss the dialog, hide the keyboard and
 * finish the activity, and only onConfirm saves a draft first.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.InputDialogListener;

class SendDialogListener implements InputDialogListener {
   final KupaiSendActivity activity;

   SendDialogListener( KupaiSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConfirm() {
      if (activity.inputDialog != null) {
         activity.inputDialog.dismiss();
      }
      // Runs before finish, while the activity still holds its text and image list.
      activity.saveDraft();

      AppUtils.hideKeyboard( activity.inputEdit);
      activity.finish();
   }

   @Override
   public void onCancel() {
      if (activity.inputDialog != null) {
         activity.inputDialog.dismiss();
      }
      AppUtils.hideKeyboard( activity.inputEdit);
      activity.finish();
   }

   /**
    * The checkbox callbacks do nothing.
    */
   @Override
   public void onChecked() {}

   @Override
   public void onUnchecked() {}
}
