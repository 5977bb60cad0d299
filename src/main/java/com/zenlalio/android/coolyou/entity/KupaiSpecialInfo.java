/*
 * Parses one special entry from JSON. Every key, including the integer is_expired, is required, so
 * a missing key throws JSONException and parse never returns null.
 */
package com.zenlalio.android.coolyou.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class KupaiSpecialInfo extends Entity {
    public String aid;
    public String banner;
    public String subject;
    public String url;
    public String description;
    /**
     * Holds 0 only until parse overwrites it with is_expired.
     */
    public int isExpired=0;
    public static  KupaiSpecialInfo  parse(JSONObject json) throws JSONException    {
        KupaiSpecialInfo dd= new KupaiSpecialInfo();
        dd.aid=json.getString("aid");
        dd.banner=json.getString("banner");
        dd.subject=json.getString("subject");
        dd.url=json.getString("url");
        dd.description=json.getString("description");
        dd.isExpired=json.getInt("is_expired");
        return dd;
    }
}
