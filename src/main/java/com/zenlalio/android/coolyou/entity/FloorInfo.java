/*
 * Builds one reply floor from a JSON object. parse copies the required keys in order, including a
 * nested replyfloor object, and returns null when any of them is missing or has the wrong type.
 * KupaiPostContentInfo.floorParse drops those null results and keeps the other floors.
 */
package com.zenlalio.android.coolyou.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FloorInfo {
    public int FloorNum;
    public String FloorAuthor;
    public String FloorAvatarstatus;
    public String FloorAuthorId;
    public String FloorImgUrl;
    public String FloorMessage;
    public String FloorDateline;
    public String FloorPhoneVersion;
    public String FloorApkVersion;
    /**
     * Starts empty rather than null, and parse never sets it.
     */
    public String FloorSubject = "";
    public String ReplyMessage;
    public String ReplyBaseInfo;

    /**
     * Each key is read with a get method, so one missing key throws JSONException and the whole
     * floor is discarded, not just that field.
     */
    public static FloorInfo parse(JSONObject json) {
        FloorInfo dd = new FloorInfo();
        try {
            dd.FloorAuthor = json.getString("author");
            dd.FloorAuthorId = json.getString("authorid");
            dd.FloorNum = json.getInt("position");
            dd.FloorImgUrl = json.getString("avatarurl");
            dd.FloorMessage = json.getString("message");
            dd.FloorDateline = json.getString("dateline");
            dd.FloorPhoneVersion = json.getString("mobile_from");
            dd.FloorApkVersion = json.getString("bbs_version");
            // replyfloor is also required. A floor without it yields null even though the fields
            // above were already set.
            JSONObject replyObj = json.getJSONObject("replyfloor");
            dd.ReplyBaseInfo = replyObj.getString("baseinfo");
            dd.ReplyMessage = replyObj.getString("message");
        }
        catch (JSONException e) {
            e.printStackTrace();
            // A null return tells floorParse to skip this floor.
            dd = null;
        }
        catch (Throwable e) {
            // any other failure keeps the partly filled floor
        }
        return dd;
    }
}
