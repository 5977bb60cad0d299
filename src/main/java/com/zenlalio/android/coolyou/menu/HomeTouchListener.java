/*
 * On any touch, shows the frame layout held in appState, hides its root layout and hides the
 * keyboard for its edit text.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlalio.android.coolyou.utils.AppUtils;

class HomeTouchListener
  implements View.OnTouchListener
{
  final HomeFragment home;

  HomeTouchListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    FrameLayout frameLayout = this.home.appState.getFrameLayout();
    if (frameLayout != null)
      frameLayout.setVisibility(View.VISIBLE);
    if (this.home.appState.getRootLayout() != null)
    {
      this.home.appState.getRootLayout().setVisibility(View.GONE);
      AppUtils.hideKeyboard(this.home.appState.getEditText());
    }
    // Returning false leaves the touch unconsumed, so the touched view still handles it as usual.
    return false;
  }
}
