/*
 * Makes link text in rendered posts clickable and draws it blue, underlined unless its href action
 * is the no-op script. A click routes the URL by substring tests. Thread links open
 * PostFinalActivity with a tid, and profile links open FansInfomationActivity with a uid. Forum
 * links go to tagHandler.openSubBlock, and anything else goes to tagHandler.openInBrowser. The
 * branches are tested in order, so the first matching pattern wins.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;

class PostLinkSpan extends ClickableSpan
{
    final PostTagHandler tagHandler;

    private String url;

    private String hrefAction;

    public PostLinkSpan(PostTagHandler tagHandler, String url, String hrefAction)
    {
        this.tagHandler = tagHandler;
        this.url = url;
        this.hrefAction = hrefAction;
    }

    private String parseForumId(String url)
    {
        String[] tokens = url.split("-");
        return tokens[1];
    }

    private void openLink(String url, View widget)
    {
        // A null or empty URL does nothing on click.
        if (url == null || url.equals("")) {
            return;
        }
        Uri uri = Uri.parse(url);
        Context context = widget.getContext();
        String tid = null;
        if (url.contains("bbs.coolpad.com/thread"))
        {
            try
            {
                tid = ContentUtils.getSegmentAfterDash(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // When extracting the tid throws, tid stays null and the click does nothing. The same
            // holds for each uid branch below.
            if (tid != null)
            {
                Intent intent = new Intent(context, PostFinalActivity.class);
                intent.putExtra("urladdress", url);
                intent.putExtra("tid", tid);
                context.startActivity(intent);
            }
        }
        else if (url.contains("http://bbs.coolpad.com/forum.php?mod=") && url.contains("tid="))
        {
            try
            {
                tid = ContentUtils.getTid(url);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            if (tid != null)
            {
                Intent intent = new Intent(context, PostFinalActivity.class);
                intent.putExtra("urladdress", url);
                intent.putExtra("tid", tid);
                context.startActivity(intent);
            }
        } else if(url.contains("http://bbs.coolpad.com/home.php?mod=space&uid="))
        {
            String uid = null;
            try
            {
                uid = ContentUtils.getValueAfterEquals(url);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            if (uid != null)
            {
                Intent intent = new Intent();
                intent.setClass(context, FansInfomationActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
            }
        } 
        else if(url.contains("http://bbs.coolpad.com/space-uid-"))
        {
            String uid = null;
            try
            {
                uid = ContentUtils.getPageIdFromHtmlUrl(url);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            if (uid != null)
            {
                Intent intent = new Intent();
                intent.setClass(context, FansInfomationActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
            }
        }
        else if (url.contains("http://bbs.coolpad.com/forum-"))
        {
            String fid = "";
            try
            {
                fid = parseForumId(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // If parsing threw, fid is still the empty string and is passed on as it is.
            tagHandler.openSubBlock(fid, uri);
        }
        else if (url.contains("fid="))
        {
            String fid = "";
            try
            {
                fid = parseFidParam(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // forum.php?mod=forumdisplay&fid=12 splits into a second piece fid=12, which gives 12.
            tagHandler.openSubBlock(fid, uri);
        }
        else
        {
            tagHandler.openInBrowser(uri);
        }
    }

    /**
     * Scans every &-separated piece and keeps the text after the last '=' of the last piece
     * containing fid=, so a=1&fid=7 gives 7. It returns null if no piece matches.
     */
    private String parseFidParam(String url)
    {
        String[] tokens = url.split("&");
        String fid = null;
        for (int i = 0; i < tokens.length; i++)
        {
            if (tokens[i].contains("fid="))
            {
                String[] tmp = tokens[i].split("=");
                fid = tmp[tmp.length - 1];
            }
        }
        return fid;
    }

    @Override
    public void onClick(View widget)
    {
        openLink(url, widget);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(Color.BLUE);
        // Only the exact action javascript:return false removes the underline. The colour is blue
        // in every case.
        if (hrefAction != null && hrefAction.equals("javascript:return false"))
        {
            ds.setUnderlineText(false);
        }
        else
        {
            ds.setUnderlineText(true);
        }
    }
}
