package com.zenlalio.android.coolyou.post;

import com.zenlalio.android.coolyou.content.ContentList;

import java.io.Serializable;

/**
 * One floor of a thread page, filled by ThreadInfoResponseHandler and PostReplyResponseHandler.
 * Text fields start empty so the adapter can compare them without null checks.
 */
public class FloorInfo2 implements Serializable {
    public String pid = "";
    public String authorId = "";
    public String authorName = "";
    public String subject = "";
    public ContentList contents = new ContentList();
    public String avatarStatus = "";
    public String avatar = "";
    public String mobileFrom = "";
    public String bbsVersion = "";
    public String dateline = "";
    public int position;
    public String hotRecommended = "";
    public String isStick = "";
    public int showStamp;
    public String stampTag = "";
    public boolean isBan;
    public int reservationState = -100;
    public String floorTid = "";
    public String levelCode = "";
    public String levelNumber = "";
    public boolean isHidden;
    public int iconType;
    public String iconValue = "";
}
