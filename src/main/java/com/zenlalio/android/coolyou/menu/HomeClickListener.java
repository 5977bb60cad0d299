package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.view.View;

class HomeClickListener
  implements View.OnClickListener
{
  final HomeFragment home;

  HomeClickListener(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (2131165253 == i)
    {
      this.home.loadAll();
    }
    else if (2131165376 == i)
    {
      Intent localIntent = new Intent();
      localIntent.setAction("android.settings.SETTINGS");
      this.home.startActivity(localIntent);
    }
  }
}
