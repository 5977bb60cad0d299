/*
 * Plain data holder for one thread entry; every field, ids and counts included, is stored as a
 * string.
 */
package com.zenlalio.android.coolyou.entity;

public class mythreadInfo extends Entity {
    public String uid;

    public String username; // 用户名

    public String subject; // 主题标题

    public String message;// 主题的内容

    public String page_total;

    public String thread_url;

    public String views;

    public String dateline;

    public String special;// 主题的类型

    public String isnew;

    public String tid;// 帖子id

    public String pid;
}
