/*
 * Holds a Kupai post's details together with its floors and images. floorParse turns the subs
 * array of a JSON object into FloorInfo entries and skips the floors that FloorInfo.parse rejects.
 * ImageInfoClass holds one image's address and size, which default to empty and zero.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KupaiPostContentInfo extends Entity {
    public String           PostId;
    public String           ActId;
    public String           Subject;
    public String           Author;
    public String           AuthorAvatarUrl;
    public String           PhoneVersion;
    public String           ApkVersion;
    public String           ImageDescription;
    public String           AuthorId;
    public String           dateLine;
    public String           Replies;
    public String           Views;
    public String           Recommend;
    public int              FloorsNum;                                                              // 跟帖数
    public boolean          digest;
    public boolean          rate;
    public List<FloorInfo>  FloorList;                                                              // 楼层信息
    public List<ImageInfoClass> ImageList;                                                         // 图片信息
    public int recomment_flag = 0;//是否推荐 0不推荐，1推荐
    public int              PageCount;
    public int guanzhu_flag = 0;
    public static class ImageInfoClass extends Entity {
        public String   ImageUrl      = "";
        public int      ImageWidth    = 0;
        public int      ImageHeight   = 0;
    }
    /**
     * Returns an empty list when subs is an empty array, but null when the key is absent or not an
     * array, so callers must handle both cases.
     */
    public static List<FloorInfo> floorParse(JSONObject json) {
        List<FloorInfo> list = new ArrayList<FloorInfo>();
        try {
            JSONArray floorarray = json.getJSONArray("subs");
            for (int i = 0; i < floorarray.length(); ++i) {
                FloorInfo fd = FloorInfo.parse(floorarray.getJSONObject(i));
                // Null means that floor lacked a required key; skipping it keeps the remaining
                // floors.
                if (fd != null)
                    list.add(fd);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure discards even the floors already parsed.
            list = null;
        }
        catch (Throwable e) {
            // any other failure keeps the floors parsed so far
        }
        return list;
    }
}
