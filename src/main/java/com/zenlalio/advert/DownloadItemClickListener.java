/*
 * Item-click handler for the download list. It builds a small "delete task" popup in code, stores
 * it in the activity's popupWindow field and shows it below the tapped row; the popup's touch
 * listener does the actual deletion.
 */
package com.zenlalio.advert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.download.DownloadTask;

final class DownloadItemClickListener
  implements AdapterView.OnItemClickListener
{
  private DownloadManagerActivity parentActivity;

  DownloadItemClickListener(DownloadManagerActivity downloadManagerActivity)
  {
    this.parentActivity = downloadManagerActivity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    final DownloadTask dItem = (DownloadTask)parent.getItemAtPosition(position);
    Context context;
    // A click on a position with no task does nothing.
    if (dItem != null) {
      context = this.parentActivity.appContext;
      FrameLayout layout = new FrameLayout(context);
      TextView deleteTextView = new TextView(context);
      deleteTextView.setText("删除任务");
      deleteTextView.setId(3333);
      deleteTextView.setGravity(Gravity.CENTER);
      layout.addView(deleteTextView);

      // The popup is 120 dp wide and 50 dp tall, converted to pixels for this device.
      this.parentActivity.popupWindow = new PopupWindow(layout, DeviceUtils.dip2px(context, 120), DeviceUtils.dip2px(context, 50));
      this.parentActivity.popupWindow.setBackgroundDrawable(this.parentActivity.resources.getDrawable("down_pop_bg_r", true));
      this.parentActivity.popupWindow.setOutsideTouchable(true);
      // With a background drawable set and both focusable and outside-touchable on, a tap outside
      // the popup closes it.
      this.parentActivity.popupWindow.setFocusable(true);
      // The x offset centres the 120 dp popup on the screen width, and the y offset of -10 dp
      // lifts it to overlap the row slightly. For example, on a 360 dp wide screen the offset is
      // 360/2 - 60 = 120 dp, so the popup spans 120 to 240 dp.
      this.parentActivity.popupWindow.showAsDropDown(view, DeviceUtils.dip2px(context, this.parentActivity.screenWidthDp / 2 - 60), DeviceUtils.dip2px(context, -10));
      // The listener is set on the whole FrameLayout, so touching anywhere in the popup deletes
      // the captured dItem.
      layout.setOnTouchListener(new DeleteTouchListener(this.parentActivity, dItem));
    }
  }
}
