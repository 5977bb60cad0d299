/*
 * A LinearLayout that ChoiceDialog uses as its content root. It keeps a reference to its dialog
 * and turns on fitsSystemWindows so system window insets are applied to it. The shorter
 * constructors pass a null attribute set and a zero default style.
 */
package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

final class ChoiceDialogContentLayout extends LinearLayout
{
  final ChoiceDialog dialog;

  public ChoiceDialogContentLayout(ChoiceDialog dialog, Context context)
  {
    this(dialog, context, null);
  }

  public ChoiceDialogContentLayout(ChoiceDialog dialog, Context context, AttributeSet attr) {
    this(dialog, context, attr, 0);
  }

  public ChoiceDialogContentLayout(ChoiceDialog dialog, Context context, AttributeSet attr, int defStyle)
  {
    super(context, attr, defStyle);
    this.dialog = dialog;
    setFitsSystemWindows(true);
  }
}
