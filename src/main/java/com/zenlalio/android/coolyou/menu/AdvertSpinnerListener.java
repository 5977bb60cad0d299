package com.zenlalio.android.coolyou.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.entity.AdvertItem;

class AdvertSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final HomeFragment home;
  final TextView textView;

  AdvertSpinnerListener(HomeFragment paramHomeFragment, TextView paramTextView)
  {
    this.home = paramHomeFragment;
    this.textView = paramTextView;
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if ((this.home.advertList != null) && (this.home.advertList.advertItemList != null) && (this.home.advertList.advertItemList.size() != 0))
    {
      int i = this.home.advertList.advertItemList.size();
      this.home.updateBannerDot(paramInt % i);
      this.textView.setText(((AdvertItem)this.home.advertList.advertItemList.get(paramInt % i)).common);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
