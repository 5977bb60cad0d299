/*
 * Record for one thread in a block list, built from JSON by parseItem. Nearly every key is
 * required and read as a string, so a missing one throws JSONException. Only banner_block_url and
 * recomment_flag are optional. showstamp and stamp_tag keep their defaults only in objects not
 * built through parseItem.
 */
package com.zenlalio.android.coolyou.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SubBlockInfo extends Entity {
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
    public String thread_url;
    public String page_total;
    public String posttableid;
    /**
     * parseItem always overwrites this with the showstamp value.
     */
    public int showstamp=0;//0 不显示 1 显示
    /**
     * This default survives only in objects not built through parseItem.
     */
    public String stamp_tag="22";
    public int recomment_flag = 0;//0不推荐，1推荐
	public String banner_block_url;
    /**
     * Reads the keys in order. When one fails, the exception leaves the method and the half-built
     * info is lost.
     */
    public static SubBlockInfo parseItem(JSONObject json) throws JSONException{
        SubBlockInfo info = new SubBlockInfo();
        info.tid = json.getString("tid");
        info.fid = json.getString("fid");
        info.subject = json.getString("subject");
        info.dateline = json.getString("dateline");
		// Optional: the field stays null when the key is absent.
		if(json.has("banner_block_url")){
			info.banner_block_url = json.getString("banner_block_url");
		}
        info.views = json.getString("views");
        info.replies = json.getString("replies");
        info.attachment = json.getString("attachment");
        info.displayorder = json.getString("displayorder");
        info.digest = json.getString("digest");
        info.heats = json.getString("heats");
        info.recommend_add = json.getString("recommend_add");
        info.uid = json.getString("uid");
        info.username = json.getString("username");
        info.avatarstatus = json.getString("avatarstatus");
        info.message = json.getString("message");
        info.authorimg = json.getString("authorimg");
        info.attachmentimg_1 = json.getString("attachmentimg_1");
        info.attachmentimg_2 = json.getString("attachmentimg_2");
        info.thread_url = json.getString("thread_url");
        info.page_total = json.getString("page_total");
        // JSONObject.getInt also accepts a numeric string, so "1" reads as 1; any other value
        // throws.
        info.showstamp = json.getInt("showstamp");
        info.stamp_tag = json.getString("stamp_tag");
        // Reads thread_url again, giving the same value as above.
        info.thread_url=json.getString("thread_url");
        // When the flag is absent, the default 0 (not recommended) is kept.
        if (json.has("recomment_flag")) {//推荐
            info.recomment_flag = json.getInt("recomment_flag");
        }

        return info;
    }
}
