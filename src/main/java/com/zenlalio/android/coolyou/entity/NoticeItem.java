/*
 * Public-field record for one notice, with link, content, comment count and ids all kept as
 * strings.
 */
package com.zenlalio.android.coolyou.entity;

public class NoticeItem extends Entity {
	public String noticeUrl;
	public String noticeContent;
	public String noticeCommentNum;
	public String pid;
	public String tid;
}
