/*
 * Remembers the row position it was bound to. When its checkbox becomes checked, it makes that row
 * the dialog's selection and redraws the list, so the previous row is unchecked on rebind;
 * unchecking does nothing.
 */
package com.zenlalio.android.coolyou.views;

import android.widget.CompoundButton;

class ChoiceCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ChoiceAdapter adapter;
  final int position;

  ChoiceCheckedListener(ChoiceAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked) {
      this.adapter.dialog.selectedIndex = this.position;
      this.adapter.dialog.adapter.notifyDataSetChanged();
    }
  }
}
