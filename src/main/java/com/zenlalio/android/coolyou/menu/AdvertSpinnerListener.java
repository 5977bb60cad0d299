/*
 * Keeps the banner's dot indicator and caption in step with the selected banner page, mapping
 * position to advert by position modulo list size.
 */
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

  AdvertSpinnerListener(HomeFragment home, TextView textView)
  {
    this.home = home;
    this.textView = textView;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // With no adverts loaded the selection is ignored, which also avoids a modulo by zero.
    if ((this.home.advertList != null) && (this.home.advertList.advertItemList != null) && (this.home.advertList.advertItemList.size() != 0))
    {
      int i = this.home.advertList.advertItemList.size();
      this.home.updateBannerDot(position % i);
      this.textView.setText(((AdvertItem)this.home.advertList.advertItemList.get(position % i)).common);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
