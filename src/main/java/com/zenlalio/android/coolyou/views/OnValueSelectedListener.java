/*
 * Callback that receives a chosen text together with its index.
 */
package com.zenlalio.android.coolyou.views;

public abstract interface OnValueSelectedListener
{
  public abstract void onValueSelected(String value, int index);
}
