/*
 * Parses one thread entry from JSON into public fields. fromJson throws JSONException when any of
 * its six keys is missing, and it returns null when the thread URL, id or subject is blank, so
 * callers must check for null. The author, avatar URL and date may be blank.
 */
package com.zenlalio.android.coolyou.square;

import com.zenlalio.android.coolyou.entity.Entity;
import com.zenlalio.android.coolyou.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadItem extends Entity {

    public String threadId;

    public String subject;

    public String author;

    public String authorImageUrl;

    public String date;

    public String threadUrl;

    public static ThreadItem fromJson(JSONObject jsonObj) throws JSONException {
        ThreadItem threadItem = new ThreadItem();
        threadItem.threadId = jsonObj.getString("tid");
        threadItem.author = jsonObj.getString("author");
        threadItem.authorImageUrl = jsonObj.getString("authorimg");
        threadItem.subject = jsonObj.getString("subject");
        threadItem.date = jsonObj.getString("dateline");
        threadItem.threadUrl = jsonObj.getString("thread_url");
        if (StringUtils.isBlank(threadItem.threadUrl)
                || StringUtils.isBlank(threadItem.threadId)
                || StringUtils.isBlank(threadItem.subject)) {
            return  null;
        }
        return threadItem;
    }

}
