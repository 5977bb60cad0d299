/*
 * Opens the cover post's content when tapped, passing pid -1 to KupaiApi.openContent where
 * SelectionHandler passes a message's arg1. Taps do nothing while there is no cover or its tid is
 * blank.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.StringUtils;

class ShareClickListener implements View.OnClickListener {
   final KupaiSelectionActivity activity;

   ShareClickListener(KupaiSelectionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick( View view) {
      if (activity.mKupaiFrontcoverInfo == null) {
         return;
      }

      if (StringUtils.isBlank( activity.mKupaiFrontcoverInfo.tid)) {
         return;
      }

      String postId = activity.mKupaiFrontcoverInfo.tid;
      String author = activity.mKupaiFrontcoverInfo.author;

      KupaiApi.openContent( activity, postId, -1, author);
   }
}
