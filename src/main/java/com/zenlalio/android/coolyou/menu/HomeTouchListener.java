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
    FrameLayout localFrameLayout = this.home.drawer.getFrameLayout();
    if (localFrameLayout != null)
      localFrameLayout.setVisibility(View.VISIBLE);
    if (this.home.drawer.getRootLayout() != null)
    {
      this.home.drawer.getRootLayout().setVisibility(View.GONE);
      AppUtils.hideKeyboard(this.home.drawer.getEditText());
    }
    return false;
  }
}
