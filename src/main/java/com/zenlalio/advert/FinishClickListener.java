/*
 * Click listener for the download screen's back button; it finishes the activity it was created
 * with.
 */
package com.zenlalio.advert;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  private DownloadManagerActivity parentActivity;

  FinishClickListener(DownloadManagerActivity downloadManagerActivity)
  {
    this.parentActivity = downloadManagerActivity;
  }

  @Override
  public final void onClick(View downloadItemActivity) {
    this.parentActivity.finish();
  }
}
