/*
 * Handles touches on links in TextView text. Pressing on a ClickableSpan selects that span, and
 * releasing fires its onClick only if the release comes soon after the press. Touches that miss
 * every span get the standard link behavior. getInstance hands out one shared instance, whose
 * recorded press time carries over from the down event to the up event.
 */
package com.zenlalio.android.coolyou.content;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickMovementMethod extends LinkMovementMethod
{
  private static ClickMovementMethod instance;
  private long lastClickTime;

  public static ClickMovementMethod getInstance()
  {
    if (instance == null)
      instance = new ClickMovementMethod();
    return instance;
  }

  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
  {
    int action = event.getAction();
    // Action 1 is MotionEvent.ACTION_UP and 0 is ACTION_DOWN; moves and any other actions go
    // straight to the superclass.
    if ((action == 1) || (action == 0))
    {
      int x = (int)event.getX();
      int y = (int)event.getY();

      // Convert the touch from view coordinates to layout coordinates by removing padding and
      // adding scroll, so the layout lookup finds the character under the finger; e.g. x=50 with
      // 10 px left padding and 20 px horizontal scroll maps to 60.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      ClickableSpan[] links = (ClickableSpan[])buffer.getSpans(off, off, ClickableSpan.class);

      // With no span under the touch, any span selected by an earlier press is cleared before the
      // default handling runs.
      if (links.length == 0)
      {
        Selection.removeSelection(buffer);
        return super.onTouchEvent(widget, buffer, event);
      }if (action == 1) {
        long l = System.currentTimeMillis();

        // only a short press (released within 500 ms) counts as a click
        if (l - this.lastClickTime < 500L) {
          links[0].onClick(widget);
        }

      }
      else if (action == 0) {
        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));

        this.lastClickTime = System.currentTimeMillis();
      }

      // When a span was hit, false is returned, so the event is reported as not consumed here.
      return false;
    }
    return super.onTouchEvent(widget, buffer, event);
  }
}
