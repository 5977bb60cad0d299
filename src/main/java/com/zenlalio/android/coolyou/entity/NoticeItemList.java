/*
 * Wraps notice items in a list that the constructor creates empty.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

public class NoticeItemList extends Entity {
    public ArrayList<NoticeItem> noticeItemList;
    public NoticeItemList()
    {
        // Creating the list here lets callers add items without a null check.
        noticeItemList=new ArrayList<NoticeItem>();
    }
}
