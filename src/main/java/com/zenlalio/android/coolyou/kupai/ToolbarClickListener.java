/*
 * Reads the view id and performs the action for it; ids other than the four checked do nothing.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

/**
 * Taps on Photos > Featured (KupaiSelectionActivity), by view id: the network notice opens the
 * system settings, the two failure panels reload the list, the cover author's picture opens the
 * author's profile.
 */
class ToolbarClickListener implements View.OnClickListener {
   final KupaiSelectionActivity activity;

   ToolbarClickListener( KupaiSelectionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick( View v) {
      Intent intent;
      int id = v.getId();
      String s;
      if (R.id.net_notice == id) {
         try {
            intent = new Intent();
            // Uses the system settings action; if starting it throws, the exception is logged and
            // the tap has no effect.
            intent.setAction("android.settings.SETTINGS");
            activity.startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if (R.id.loadlayoutFail == id || R.id.errorlayoutFail == id) {
         // Both failure panels share this one restart call with true.
         activity.onLoadingStartView( true);
      } else if (R.id.selection_head_user_name_in_img == id) {
         // The uid is read from kupaiInfoList's cover info, not from mKupaiFrontcoverInfo, which
         // the praise and share listeners use.
         s = activity.kupaiInfoList.kupaiFrontcoverInfo.uid;
         // Without network a toast is shown and the profile stays closed, even when a uid is
         // present.
         if (!AppUtils.isNetworkAvailable( activity.mContext)) {
            Toast.makeText( activity.mContext, R.string.toolbar_click_listener_00db, Toast.LENGTH_SHORT).show();
            return;
         }

         // A null or empty uid leaves the tap without effect.
         if (s != null && !s.equals("")) {
            intent = new Intent();
            intent.setClass( activity.mContext, FansInfomationActivity.class);
            intent.putExtra("uid", s);
            activity.mContext.startActivity(intent);
         }
      }
   }
}
