/*
 * Public-field record for one reply, with every value kept as a string.
 */
package com.zenlalio.android.coolyou.entity;

public class MyReplyinfo extends  Entity {
    public String username;
    public String dateline;
    public String thread_url;//url
    public String subject;//回复内容
}
