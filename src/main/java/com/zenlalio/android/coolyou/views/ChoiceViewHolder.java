/*
 * Caches a list row's title and checkbox, so a recycled row can be rebound without new lookups.
 */
package com.zenlalio.android.coolyou.views;

import android.widget.CheckBox;
import android.widget.TextView;

class ChoiceViewHolder
{
  public TextView titleText;
  public CheckBox checkBox;
  final ChoiceAdapter adapter;

  ChoiceViewHolder(ChoiceAdapter adapter)
  {
    this.adapter = adapter;
  }
}
