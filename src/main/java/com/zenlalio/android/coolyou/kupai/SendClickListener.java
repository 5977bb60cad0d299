/*
 * Routes taps on the send screen's layouts by view id, hiding the keyboard first for any of them.
 * One id toggles the activity's flag, and another reuses the grid's add-photo path. The third
 * opens the topic picker, or reloads the topics when none are loaded yet, or reports missing
 * network.
 */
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
      AppUtils.hideKeyboard( activity.inputEdit);

      int id = v.getId();
      if (R.id.image_info_layout == id) {
         activity.toggleFlag();
      } else if (R.id.add_image_layout == id) {
         // Same as the "add photo" entry after the last image of the grid.
         activity.imagePickClickListener.onItemClick(null, v, activity.imageUris.size(), 0);
      } else if (R.id.images_picker_layout == id) {
         // The picker opens only when topics exist. Its result returns with request code 1.
         if (activity.visibleSpecials != null && activity.visibleSpecials.size() > 0) {
            // Passes flag 1, the loaded topics, the current selectedIndex and fromkupai true.
            Intent intent = new Intent( activity, SelecteBlockAndClassifyActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("BlockNameList", activity.visibleSpecials);
            intent.putExtra("position", activity.selectedIndex);
            intent.putExtra("fromkupai", true);
            activity.startActivityForResult(intent, 1);
         } else if (AppUtils.isNetworkAvailable( activity)) {
            // No topics yet: they are loaded again.
            activity.loadSpecialList(true);
         } else {
            // Shows the same no-network string as SendActionListener's send button.
            Toast.makeText( activity, activity.getResources().getString(R.string.send_action_listener_017d), Toast.LENGTH_SHORT).show();
         }
      }
   }
}
