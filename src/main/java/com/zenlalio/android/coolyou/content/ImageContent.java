/*
 * Image piece of a post: getText returns the image URL set through setLink; setText only fills the
 * inherited text field.
 */
package com.zenlalio.android.coolyou.content;

public class ImageContent extends Content
{
  private String imageUrl;

  public String getText()
  {
    return this.imageUrl;
  }

  public void setLink(String url)
  {
    this.imageUrl = url;
  }

  public void setText(String text)
  {
    this.text = text;
  }
}
