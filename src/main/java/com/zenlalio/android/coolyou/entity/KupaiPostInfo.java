/*
 * Turns JSON entries into KupaiPostInfo records in three shapes: ordinary list posts, main-page
 * posts and a main-page competition. Each parser reads an image object for its url, width and
 * height. Each returns null unless width and height are positive and the url is not blank, so
 * records without a usable image are filtered out. Required keys are read with get methods and
 * throw JSONException when absent, while optional keys are guarded with has and keep the field
 * defaults.
 */
package com.zenlalio.android.coolyou.entity;

import com.zenlalio.android.coolyou.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KupaiPostInfo extends Entity{
    public String tid;
    public String uid;
    public String dateline;//普通帖子的发帖时间
    public String competitionDateline;//酷拍大赛的截止时间
    public String recommend_add;
    public int width;
    public int height;
    public String imgurl;
    public String views;
    public String replies;
    public String description;
    public String author;
    /**
     * Stays 0 unless the JSON contains recomment_flag.
     */
    public int recomment_flag=0;
    public int notification_num;    //多图标题序列号
    public String specialName; // special name
    public String specialType;
    public String fansNum="0";    //用户粉丝数量
    public String userGrade="0";   //用户等级
    public String headerImgUrl="";  //用户头像地址
    public String groupType="";  //用户组
    /**
     * Requires tid, an image object, description, views, replies, recommend_add, dateline and
     * author. For example, width 640 with height 0 gives null even when every key is present.
     */
    public static  KupaiPostInfo  parse(JSONObject json) throws JSONException {
        KupaiPostInfo dd= new KupaiPostInfo();
        dd.tid=json.getString("tid");
        JSONObject imageJsonObj= json.getJSONObject("image");
        dd.imgurl=imageJsonObj.getString("imgurl");
        dd.width=imageJsonObj.getInt("width");
        dd.height=imageJsonObj.getInt("height");
        dd.description=json.getString("description");
        dd.views=json.getString("views");
        dd.replies=json.getString("replies");
        dd.recommend_add=json.getString("recommend_add");
        dd.dateline=json.getString("dateline");
        dd.author=json.getString("author");
        if (json.has("recomment_flag")) {//推荐
            dd.recomment_flag = json.getInt("recomment_flag");
        }
        // When these optional user keys are absent, the defaults "0", "0" and "" remain.
        if(json.has("fans")) {//有粉丝数
            dd.fansNum = json.getString("fans");
        }
        if(json.has("rank")) {
            dd.userGrade = json.getString("rank");
        }
        if(json.has("grouptitle")) {
            dd.groupType = json.getString("grouptitle");
        }
        if (json.has("avatar")) {
            dd.headerImgUrl = json.getString("avatar");
        }
        if (dd.height>0&&dd.width>0&&!StringUtils.isBlank(dd.imgurl)) {
            // notification_num is read only after the image check passes, because a rejected post
            // is discarded anyway.
            if (json.has("notification_num")) {
                dd.notification_num=json.getInt("notification_num");
            }
        }else {
            dd=null;
        }
        return  dd;
    }

    /**
     * Unlike parse, this also requires uid and treats fans, rank, grouptitle and avatar as
     * mandatory, so a missing one throws instead of falling back to a default. It never reads
     * notification_num.
     */
    public static  KupaiPostInfo  parseMainPost(JSONObject json) throws JSONException {
        KupaiPostInfo dd= new KupaiPostInfo();
        dd.tid=json.getString("tid");
        dd.uid=json.getString("uid");

        JSONObject imageJsonObj= json.getJSONObject("image");
        dd.imgurl=imageJsonObj.getString("imgurl");
        dd.width=imageJsonObj.getInt("width");
        dd.height=imageJsonObj.getInt("height");
        dd.description=json.getString("description");
        dd.views=json.getString("views");
        dd.replies=json.getString("replies");
        dd.recommend_add=json.getString("recommend_add");
        dd.dateline=json.getString("dateline");
        dd.author=json.getString("author");
        if (json.has("recomment_flag")) {//推荐
            dd.recomment_flag = json.getInt("recomment_flag");
        }
        dd.fansNum = json.getString("fans");
        dd.userGrade = json.getString("rank");
        dd.groupType = json.getString("grouptitle");
        dd.headerImgUrl = json.getString("avatar");

        // The branch is empty; only the else matters, and it nulls the record when the image is
        // unusable.
        if (dd.height>0&&dd.width>0&&!StringUtils.isBlank(dd.imgurl)) {
        }else {
            dd=null;
        }
        return  dd;
    }

    /**
     * Builds the competition card: date goes to competitionDateline, sponsor to author, title to
     * specialName and id to specialType. tid and the counters stay unset.
     */
    public static KupaiPostInfo parseMainCompetition(JSONObject json) throws JSONException{
        KupaiPostInfo info = new KupaiPostInfo();
        JSONObject imageJsonObj= json.getJSONObject("image");
        info.imgurl=imageJsonObj.getString("imgurl");
        info.width=imageJsonObj.getInt("width");
        info.height=imageJsonObj.getInt("height");
        info.competitionDateline = json.getString("date");
        info.author=json.getString("sponsor");
        info.specialName = json.getString("title");
        info.specialType = json.getString("id");
        if (info.height>0&&info.width>0&&!StringUtils.isBlank(info.imgurl)) {
        }else {
            info=null;
        }
        return info;
    }
}
