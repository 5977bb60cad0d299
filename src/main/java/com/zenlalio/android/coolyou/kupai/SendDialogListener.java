package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.DialogButtonListener;

/**
 * Exit dialog of the send screen. Positive saves a draft before closing; negative closes without
 * saving.
 */
class SendDialogListener implements DialogButtonListener {
   final KupaiSendActivity activity;

   SendDialogListener( KupaiSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPositiveClick() {
      if (activity.exitDialog != null) {
         activity.exitDialog.dismiss();
      }
      activity.saveDraft();

      // The keyboard is hidden before finish on both paths.
      AppUtils.hideKeyboard( activity.contentEdit);
      activity.finish();
   }

   @Override
   public void onNegativeClick() {
      if (activity.exitDialog != null) {
         activity.exitDialog.dismiss();
      }
      AppUtils.hideKeyboard( activity.contentEdit);
      activity.finish();
   }

   @Override
   public void onNeutralClick() {}

   @Override
   public void onDismiss() {}
}
