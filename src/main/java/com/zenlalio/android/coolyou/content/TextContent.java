/*
 * Text piece of a post: setLink stores the string getText returns; setText only fills the
 * inherited text field.
 */
package com.zenlalio.android.coolyou.content;

public class TextContent extends Content
{
  private String content;

  public String getText()
  {
    return this.content;
  }

  public void setLink(String url)
  {
    this.content = url;
  }

  public void setText(String text)
  {
    this.text = text;
  }
}
