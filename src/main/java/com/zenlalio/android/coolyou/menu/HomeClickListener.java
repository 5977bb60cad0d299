/*
 * Handles taps on the home screen's retry and no-network views: retry reloads all content, and the
 * no-network notice opens the system settings screen.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class HomeClickListener
  implements View.OnClickListener
{
  final HomeFragment home;

  HomeClickListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    // The retry layout and its image trigger the same reload.
    if (R.id.retry_layout == i || R.id.retry_img == i)
    {
      this.home.loadAll();
    }
    else if (R.id.no_net_notice == i)
    {
      Intent intent = new Intent();
      intent.setAction("android.settings.SETTINGS");
      this.home.startActivity(intent);
    }
  }
}
