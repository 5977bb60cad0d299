/*
 * Thread data filled in by ThreadInfoResponseHandler: the page and reply counts, the recommend and
 * favorite flags, thread and forum ids and names, and the list of floors. The static parsing
 * methods turn a floor's "message" JSON array into a ContentList, making one TextContent or
 * ImageContent per element.
 */
package com.zenlalio.android.coolyou.post;

import android.util.Log;

import com.zenlalio.android.coolyou.content.Content;
import com.zenlalio.android.coolyou.content.ContentList;
import com.zenlalio.android.coolyou.content.ImageContent;
import com.zenlalio.android.coolyou.content.TextContent;
import com.zenlalio.android.coolyou.entity.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadInfo extends Entity
{
    public String message;
    
    /**
     * Holds the server's "result" string; "1" marks a usable reply and "-1" is the default when it
     * is missing.
     */
    public String result;
    
    public int totalPage;
    
    public int replies;
    
    public int recommendAdd;
    
    public int recommendFlag;
    
    public int favoriteFlag;
    
    public int currentPage;
    
    /**
     * Starts empty, and the response handler appends floors in the order the server lists them.
     */
    public List<FloorInfo2> floors = new ArrayList<FloorInfo2>();
    
    public String threadAuthorId;
    
    public String forumId;
    
    public String forumName;
    
    public String threadSubject;

    /**
     * A null array gives null, not an empty list. An element that is not a JSON object is logged
     * and skipped, so the list can be shorter than the array.
     */
    public static ContentList parseContents(JSONArray postContents)
    {
        ContentList contents = null;
        if (postContents != null)
        {
            contents = new ContentList();
            int contentCount = postContents.length();
            for (int i = 0; i < contentCount; i++)
            {
                try
                {
                    // parseContent returns null for an unknown type or a malformed object, and
                    // that null is appended as well.
                    contents.appendItem(parseContent(postContents.getJSONObject(i)));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.i("PostContentInfo", "Resolve postContents failed!");
                }
            }
        }
        return contents;
    }
    
    /**
     * Chooses the Content subclass by the "type" string. Text reads the "content" field and image
     * reads "url", each stored as the link. Other types, a missing field or a null object all give
     * null.
     */
    private static Content parseContent(JSONObject content)
    {
        Content item = null;
        if (content != null)
        {
            try
            {
                String type = content.getString("type");
                if (type.equals("text"))
                {
                    item = new TextContent();
                    item.setText(type);
                    item.setLink(content.getString("content"));
                }
                else if (type.equals("image"))
                {
                    item = new ImageContent();
                    item.setText(type);
                    item.setLink(content.getString("url"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Log.i("PostContentInfo", "Resolve floorInfoContent failed!");
            }
        }
        return item;
    }
}
