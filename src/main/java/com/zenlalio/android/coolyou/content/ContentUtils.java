/*
 * Static helpers for posts. They read post limits from the "postParamLimit" shared preferences,
 * falling back to built-in defaults. They pull thread and page ids out of forum URLs by splitting
 * strings, and they sort a ContentList by kind or cut it into groups by image count. Two small
 * view helpers set a type icon and show positioned texts in a toast. The only state is the two
 * public type codes; filterByType tests the same values 0 and 1 as literals.
 */
package com.zenlalio.android.coolyou.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentUtils
{
  /**
   * Type codes: 0 for text, 1 for image.
   */
  public static int TYPE_TEXT = 0;
  public static int TYPE_IMAGE = 1;

  /**
   * Minimum length for a new post; 10 when the preference was never written.
   */
  public static int getSendPostMinLength(Context context) {
    SharedPreferences sp = context.getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);
    return sp.getInt("sendPostMinLength", 10);
  }

  public static String getSegmentAfterDash(String url) {
    // Returns the piece between the first and second dash; e.g. "thread-123-1.html" gives "123". A
    // URL with no dash throws ArrayIndexOutOfBoundsException.
    String segmentAfterDash = url.split("-")[1];

    return segmentAfterDash;
  }

  /**
   * Builds the text list and the image list in one pass, then returns one of them: type 0 gives
   * text items and 1 gives image items, each in list order. Any other type gives null.
   */
  public static ArrayList<Content> filterByType(ContentList contents, int type)
  {
    ArrayList textContents = new ArrayList();
    ArrayList imgContents = new ArrayList();

    Iterator iterator = contents.iterator();
    while (iterator.hasNext()) {
      Content content = (Content)iterator.next();

      if ((content instanceof TextContent)) {
        textContents.add(content);
      }

      if ((content instanceof ImageContent)) {
        imgContents.add(content);
      }
    }

    if (type == 0) {
      return textContents;
    }
    if (type == 1) {
      return imgContents;
    }

    return null;
  }

  public static List<String> getImageUrls(ContentList contents)
  {
    List imageUrls = new ArrayList();

    ArrayList imgContents = filterByType(contents, 1);
    Iterator iterator = imgContents.iterator();
    while (iterator.hasNext()) {
      Content content = (Content)iterator.next();

      // For an image item, getText returns the URL set by setLink, so this collects image URLs in
      // list order.
      imageUrls.add(content.getText());
    }

    return imageUrls;
  }

  public static final List<String> stripHashPrefix(List<String> texts)
  {
    List labels = new ArrayList();

    String label = null;

    Iterator iterator = texts.iterator();
    while (iterator.hasNext()) {
      String text = (String)iterator.next();

      // Keeps only the part between the first and second '#'; e.g. "#tag#" gives "tag" and "a#b"
      // gives "b". The -1 limit keeps trailing empty strings, so "tag#" gives "" instead of
      // throwing.
      if (text.contains("#")) {
        label = text.split("#", -1)[1];
      } else {
        label = text;
      }
      labels.add(label);
    }
    return labels;
  }

  public static void setTypeIcon(int type, String TYPE_DB, ImageView iv, int[] typeDrawables)
  {
    // Text items always hide the icon.
    if (type == TYPE_TEXT) {
      iv.setVisibility(View.GONE); return;
    }
    // TYPE_DB must parse as an int, or NumberFormatException is thrown. Codes 22, 24, 25 and 27
    // show typeDrawables[0] to [3], so the array needs an entry at the chosen index; any other
    // code hides the icon.
    switch (Integer.parseInt(TYPE_DB)) { case 22:
      iv.setBackgroundResource(typeDrawables[0]);
      iv.setVisibility(View.VISIBLE);
      break;
    case 24:
      iv.setBackgroundResource(typeDrawables[1]);
      iv.setVisibility(View.VISIBLE);
      break;
    case 25:
      iv.setBackgroundResource(typeDrawables[2]);
      iv.setVisibility(View.VISIBLE);
      break;
    case 27:
      iv.setBackgroundResource(typeDrawables[3]);
      iv.setVisibility(View.VISIBLE);
      break;
    default:
      iv.setVisibility(View.GONE);
    }
  }

  public static void showDetailsDialog(Context context, List<PositionedText> texts)
  {
    // An empty list shows nothing. Otherwise each toString is followed by two spaces and all of
    // them go on one line in a toast-style view.
    if (texts.size() > 0) {
      String t = "";
      for (Iterator iterator = texts.iterator(); iterator.hasNext(); ) { PositionedText text = (PositionedText)iterator.next();

        t = t + text.toString() + "  ";
      }

      TextView textView = new TextView(context);
      textView.setText(t);
      textView.setTextSize(18.0F);
      textView.setTextColor(context.getResources().getColor(R.color.title_color));

      AppUtils.showViewToast(context, textView);
    }
  }

  /**
   * True only when content is not empty by TextUtils.isEmpty and its UTF-8 encoding is at least
   * length bytes; e.g. "abé" is 4 bytes, so length 4 passes and 5 fails.
   */
  public static boolean isByteLengthAtLeast(String content, int length) {
    boolean atLeast = false;
    try
    {
      if (!TextUtils.isEmpty(content)) {
        byte[] bs = content.getBytes("UTF-8");
        if (bs.length >= length) {
          atLeast = true;
        }
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return atLeast;
  }

  /**
   * The reply minimum defaults to 0. The two interval limits below come from the same preference
   * file, with defaults of 15000 and 5000.
   */
  public static int getReplyPostLengthMin(Context context) {
    SharedPreferences sp = context.getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);
    return sp.getInt("replyPostLengthMin", 0);
  }

  public static String getTid(String url) {
    String res = null;
    // Splits on '&' and takes the text after the last '=' in the last parameter containing "tid";
    // e.g. "mod=viewthread&tid=42&page=1" gives "42". If no parameter contains "tid", the result
    // is null.
    String[] params = url.split("&");
    for (int i = 0; i < params.length; i++)
    {
      if (params[i].contains("tid")) {
        String[] parts = params[i].split("=");
        res = parts[(parts.length - 1)];
      }
    }

    return res;
  }

  // splits the contents into groups that each hold up to four images
  public static List<ContentList> divideIntoGroups(ContentList params)
  {
    // Null or empty input gives null, not an empty list.
    if ((params == null) || (params.isEmpty())) {
      Log.i("ConcreteContent", "DivideContent params is null!");
      return null;
    }
    List contentGroups = new ArrayList();
    ContentList group = new ContentList();
    Iterator iterator = params.iterator();
    while (iterator.hasNext()) {
      Content content = (Content)iterator.next();

      if ((content instanceof TextContent)) {
        group.appendItem(content);
      }

      if ((content instanceof ImageContent)) {
        group.appendItem(content);

        int countImg = group.countImages();
        if ((countImg == 0) || (countImg % 4 != 0)) {
          continue;
        }
        contentGroups.add(group);
        group = new ContentList();
      }
    }

    // The last group is always added, even when empty; e.g. exactly four images leave a second,
    // empty group.
    contentGroups.add(group);
    return contentGroups;
  }

  public static long getSendPostIntervalLimit(Context context) {
    SharedPreferences sp = context.getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);
    return sp.getLong("sendPostIntervalLimit", 15000L);
  }

  public static String getValueAfterEquals(String url) {
    // Returns the piece between the second and third '='; e.g. "a=b=c" gives "c". With fewer than
    // two '=' it throws ArrayIndexOutOfBoundsException.
    return url.split("=")[2];
  }

  public static long getReplyPostIntervalLimit(Context context) {
    SharedPreferences sp = context.getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);
    return sp.getLong("replyPostIntervalLimit", 5000L);
  }

  public static String getPageIdFromHtmlUrl(String url) {
    String pageId = null;
    // Uses the last dash-separated piece containing ".html" and keeps its text before the first
    // dot; e.g. "page-77.html" gives "77". If no piece contains ".html", the result is null.
    String[] values = url.split("-");
    for (int i = 0; i < values.length; i++) {
      if (values[i].contains(".html")) {
        String[] kv = values[i].split("\\.");
        pageId = kv[0];
      }
    }

    return pageId;
  }

  public static String extractThreadId(String url)
  {
    String id = "";
    // Dashed thread URLs go through getSegmentAfterDash, and forum.php URLs with a tid parameter
    // go through getTid. A failure is printed and leaves the "" default, and so does any other
    // URL.
    if (url.contains("bbs.forum.example/thread"))
      try {
        id = getSegmentAfterDash(url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    else if ((url.contains("http://bbs.forum.example/forum.php?mod=")) && 
      (url.contains("tid=")))
      try {
        id = getTid(url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    return id;
  }
}
