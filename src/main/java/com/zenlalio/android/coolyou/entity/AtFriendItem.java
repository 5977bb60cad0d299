/*
 * Public-field record for one user in a friend list, mostly strings with three boolean view flags.
 * FriendHandler passes lists of these to AtFriendActivity.
 */
package com.zenlalio.android.coolyou.entity;

public class AtFriendItem extends Entity {
    public String Friendname;
    public String FriendimageUri;
    public String signe;
    public String truename;
    public String avatarstatus;
    public String uid;
    public boolean isLineVisible;
    public boolean isSelect;
    public boolean isGuanzhu;
    public String grouptitle;
    public String page_total;
    public String vmutual;
    public String mutual;
    public String department;
}
