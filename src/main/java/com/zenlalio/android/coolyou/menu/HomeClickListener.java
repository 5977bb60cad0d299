package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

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
    if (R.id.retry_layout == i || R.id.retry_img == i)
    {
      this.home.loadAll();
    }
    else if (R.id.no_net_notice == i)
    {
      Intent localIntent = new Intent();
      localIntent.setAction("android.settings.SETTINGS");
      this.home.startActivity(localIntent);
    }
  }
}
