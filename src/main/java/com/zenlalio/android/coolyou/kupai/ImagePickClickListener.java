/*
 * Handles taps on the send screen's image grid, where only the slot at index imageUris.size()
 * reacts. That slot opens ImageBrowserNewActivity to add pictures until nine are chosen, and the
 * result comes back to the activity under request code 2.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;

class ImagePickClickListener implements AdapterView.OnItemClickListener {
   final KupaiSendActivity activity;

   ImagePickClickListener( KupaiSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick( AdapterView< ?> parent, View view, int position, long id) {
      // the item after the last image is the "add photo" entry
      if (position == activity.imageUris.size()) {
         // Cap of nine: with 3 images the browser opens with addphoto set to 3 and the current
         // list attached, while with 9 images only the toast is shown.
         if (activity.imageUris.size() < 9) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromsend", true);
            bundle.putInt("addphoto", activity.imageUris.size());
            intent.putParcelableArrayListExtra("ImageBrowser.selectImage", activity.imageUris);
            intent.putExtras(bundle);
            intent.setClass( activity, ImageBrowserNewActivity.class);

            // A failure to start the browser is only logged, and the grid stays as it was.
            try {
               activity.startActivityForResult(intent, 2);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            Toast.makeText( activity, activity.getResources().getString(R.string.image_pick_click_listener_002f), Toast.LENGTH_SHORT).show();
         }
      }
   }
}
