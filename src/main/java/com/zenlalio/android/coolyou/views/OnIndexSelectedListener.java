/*
 * Callback that receives a chosen index.
 */
package com.zenlalio.android.coolyou.views;

public abstract interface OnIndexSelectedListener
{
  public abstract void onIndexSelected(int index);
}
