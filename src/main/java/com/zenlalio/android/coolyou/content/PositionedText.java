/*
 * A text paired with an integer offset, printed as, e.g., "abc +3".
 */
package com.zenlalio.android.coolyou.content;

public class PositionedText
{
  public String text;
  private int offset;

  public void setOffset(int os)
  {
    this.offset = os;
  }

  public String toString()
  {
    return this.text + " +" + this.offset;
  }
}
