/*
 * A LinearLayout created for a ThreadManageDialog, which it keeps in host. It turns on
 * fitsSystemWindows so system window insets are applied to it. The shorter constructors pass a
 * null attribute set and a zero default style.
 */
package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

final class WindowInsetLayout extends LinearLayout
{
  final ThreadManageDialog host;

  public WindowInsetLayout(ThreadManageDialog dialog, Context context)
  {
    this(dialog, context, null);
  }

  public WindowInsetLayout(ThreadManageDialog dialog, Context context, AttributeSet attr) {
    this(dialog, context, attr, 0);
  }

  public WindowInsetLayout(ThreadManageDialog dialog, Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
    this.host = dialog;
    setFitsSystemWindows(true);
  }
}
