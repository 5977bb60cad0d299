/*
 * Runnable that dismisses one PopupWindow; PraiseClickListener posts it to close the praise popup
 * one second after showing it.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.PopupWindow;

class PopupDismisser implements Runnable {
   private PopupWindow window;

   @Override
   public void run() {
      window.dismiss();
   }

   PopupDismisser( PraiseClickListener owner, PopupWindow window) {
      this.window = window;
   }
}
