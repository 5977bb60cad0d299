package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.SelecteBlockAndClassifyActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

class SendClickListener implements View.OnClickListener {
   final KupaiSendActivity activity;

   SendClickListener( KupaiSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick( View v) {
      // The keyboard is hidden on every click.
      AppUtils.hideKeyboard( activity.contentEdit);

      int id = v.getId();
      if (R.id.btn_kupai_send_dateconfirm == id) {
         AppUtils.hideKeyboard( activity.contentEdit);
         activity.dateLayout.setVisibility(View.GONE);

         if (AppUtils.isNetworkAvailable( activity)) {
            // The first confirm, with neither layout showing, loads the special list once. Later
            // confirms, or any while loading or while the list shows, go straight to confirmDate.
            if (activity.firstConfirm && activity.loadingLayout.getVisibility() == View.GONE && activity.specialLayout.getVisibility() == View.GONE) {
               activity.firstConfirm = false;
               activity.loadingLayout.setVisibility(View.VISIBLE);
               activity.specialLayout.setVisibility(View.GONE);
               activity.loadSpecialList();
            } else {
               activity.confirmDate();
            }
          } else {
            // The date layout is already hidden when this offline toast shows.
            Toast.makeText( activity, activity.getResources().getString(2131427709), 0).show();
         }
      } else if (R.id.btnjoin == id) {
         activity.onJoinClick();
      } else if (R.id.btn_kupai_send_selectblockbtn == id) {
         // The picker opens only when block names exist. Its result returns with request code 1.
         if (activity.blockNameList != null && activity.blockNameList.size() > 0) {
            Intent intent = new Intent( activity, SelecteBlockAndClassifyActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("BlockNameList", activity.blockNameList);
            intent.putExtra("position", activity.blockPosition);
            intent.putExtra("fromkupai", true);
            activity.startActivityForResult(intent, 1);
         }
      }
   }
}
