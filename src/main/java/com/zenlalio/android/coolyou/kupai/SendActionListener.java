package com.zenlalio.android.coolyou.kupai;

import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.TitleBarListener;

/**
 * Top bar of the send screen.
 */
class SendActionListener implements TitleBarListener {
   final KupaiSendActivity activity;

   SendActionListener( KupaiSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLeftClick() {
      activity.title = activity.inputEdit.getText().toString();
      // Closes at once only when the text and images are both empty; otherwise the exit
      // dialog asks first.
      if (activity.title.equals("") && activity.imageUris.size() == 0) {
         AppUtils.hideKeyboard( activity.inputEdit);
         activity.finish();
      } else {
         activity.showInputDialog();
      }
   }

   @Override
   public void onRightClick() {
      // The text field is copied to the activity right before submitPost.
      if (AppUtils.isNetworkAvailable( activity)) {
         Log.d( KupaiSendActivity.TAG, "Login in");
         activity.title = activity.inputEdit.getText().toString();
         activity.submitPost();
      } else {
         AppUtils.showToastById( activity, R.string.send_action_listener_017d);
      }
   }

   @Override
   public void onMenuClick() {}
}
