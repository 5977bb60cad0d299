/*
 * Handles both dialog buttons. In mode 0, confirm reports the list entry at selectedIndex; in mode
 * 1, it reports the typed text together with selectedIndex. Either way it goes through the
 * dialog's callback and then dismisses, while any other view only dismisses.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

import com.zenlalio.android.coolyou.R;
class ChoiceDialogClickListener
  implements View.OnClickListener
{
  final ChoiceDialog dialog;

  ChoiceDialogClickListener(ChoiceDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    if (R.id.reason_confrim == view.getId())
    {
      if (this.dialog.mode == 0)
      {
        this.dialog.callback.onValueSelected(this.dialog.items[this.dialog.selectedIndex], this.dialog.selectedIndex);
      }
      else if (1 == this.dialog.mode)
      {
        this.dialog.callback.onValueSelected(this.dialog.inputEdit.getText().toString(), this.dialog.selectedIndex);
      }
      this.dialog.dismiss();
    }
    else
    {
      this.dialog.dismiss();
    }
  }
}
