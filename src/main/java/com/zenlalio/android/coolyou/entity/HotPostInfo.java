/*
 * Public-field record for one hot post. Almost every value is kept as a string, as delivered.
 * recomment_flag defaults to 0 (not recommended), and isGuanzhu and vmutual carry follow-related
 * state.
 */
package com.zenlalio.android.coolyou.entity;

public class HotPostInfo extends Entity{
	public String tid;
	public String fid;
	public String dateline;
	public String digest;
	public String subject;
	public String views;
	public String replies;
	public String heats;
	public String recommend_add;
	public String displayorder;
	public String uid;
	public String username;
	public String authorimg;
	public String avatarstatus;
	public String message;
	public String attachment;
	public String attachmentimg_1;
	public String attachmentimg_2;
	public String b_attachmentimg_1;
	public String b_attachmentimg_2;
	public String thread_url;
	public String page_total;
	public String posttableid;
	public int recomment_flag = 0;//0不推荐，1推荐
	public String iscool;
	public boolean isGuanzhu;
	public String vmutual;
}
