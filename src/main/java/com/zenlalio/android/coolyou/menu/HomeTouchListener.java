package com.zenlalio.android.coolyou.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlalio.android.coolyou.utils.AppUtils;

class HomeTouchListener
  implements View.OnTouchListener
{
  final HomeFragment home;

  HomeTouchListener(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    FrameLayout localFrameLayout = this.home.appState.getFrameLayout();
    if (localFrameLayout != null)
      localFrameLayout.setVisibility(View.VISIBLE);
    if (this.home.appState.getRootLayout() != null)
    {
      this.home.appState.getRootLayout().setVisibility(View.GONE);
      AppUtils.hideKeyboard(this.home.appState.getEditText());
    }
    return false;
  }
}
