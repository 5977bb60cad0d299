package com.zenlalio.android.coolyou.kupai;

import android.util.Log;

import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.TopBarListener;

/**
 * Top bar of the send screen.
 */
class SendActionListener implements TopBarListener {
   final KupaiSendActivity activity;

   SendActionListener( KupaiSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLeftClick() {
      activity.contentText = activity.contentEdit.getText().toString();
      activity.titleText = activity.titleEdit.getText().toString();
      // Closes at once only when title, content and images are all empty; otherwise the exit
      // dialog asks first.
      if (activity.contentText.equals("") && activity.titleText.equals("") && activity.selectedImages.size() == 0) {
         AppUtils.hideKeyboard( activity.contentEdit);
         activity.finish();
      } else {
         activity.showExitDialog();
      }
   }

   @Override
   public void onRightClick() {
      // Text fields are copied to the activity right before submitPost.
      if (AppUtils.isNetworkAvailable( activity)) {
         Log.d( KupaiSendActivity.TAG, "Login in");
         activity.contentText = activity.contentEdit.getText().toString();
         activity.titleText = activity.titleEdit.getText().toString();
         activity.submitPost();
      } else {
         AppUtils.showToastById( activity, 2131427709);
      }
   }

   @Override
   public void onTitleClick() {}
}
