/*
 * Public-field record for one system message, with every value, including the new marker, kept as
 * a string.
 */
package com.zenlalio.android.coolyou.entity;

public class SysInfoItem extends Entity {
    public String Pid;
    public String Tid;
    public String mDateTime;
    public String Url;
    public String Content;
    public String Username;
    public String mUserID;
    public String isNew;
    public String type;
}
