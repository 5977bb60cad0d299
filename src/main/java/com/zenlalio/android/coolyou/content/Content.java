/*
 * Abstract post content piece; subclasses decide what getText returns, and setLink and setText
 * fill separate values.
 */
package com.zenlalio.android.coolyou.content;

import com.zenlalio.android.coolyou.entity.Entity;

public abstract class Content extends Entity
{
  protected String text;

  public abstract String getText();

  public abstract void setLink(String link);

  public abstract void setText(String text);
}
