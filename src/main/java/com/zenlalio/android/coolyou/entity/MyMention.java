/*
 * Public-field record for one mention of the user, with every value kept as a string.
 */
package com.zenlalio.android.coolyou.entity;

public class MyMention extends Entity {
    public String username;
    public String dateline;
    public String thread_url;//url
    public String subject;//主题
    public String message;//@内容
}
