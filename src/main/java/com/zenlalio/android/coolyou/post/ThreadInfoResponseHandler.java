/*
 * Response handler that fills the owner's blockData from the thread JSON reply and reports through
 * the owner. A network failure sends an empty result. A reply whose "result" is not "1" sends its
 * "message", or a network-error string if it has none. A parse error sends an empty error message.
 * On success it reads the thread fields, builds a FloorInfo2 for each entry of "list", and gives
 * the first floor a reservation state before calling sendBlockList.
 */
package com.zenlalio.android.coolyou.post;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThreadInfoResponseHandler extends AsyncHttpResponseHandler
{
    final BlockListRequest owner;
    
    ThreadInfoResponseHandler(BlockListRequest boss)
    {
        owner = boss;
    }
    
    // Maps the server's reservation fields to a state code
    private int parseReservation(JSONObject post)
    {
        // Result codes: 3 when getResultFlag is not 0, and -100 when there is no game, btnflg is
        // not 1, timemsg is unknown or parsing fails. When btnflg is 1, timemsg 0 gives 0, 1 keeps
        // the starting 1, and -1 gives 2.
        int isNeed = 1;
        JSONObject reservation = post.optJSONObject("reservation");
        // optJSONObject returns null when "reservation" is absent or not an object, and that value
        // goes straight to getResultFlag.
        if (owner.getResultFlag(reservation) == 0)
        {
            if (reservation.has("game"))
            {
                String msg = reservation.optString("message");
                int flg = reservation.optInt("btnflg");
                JSONObject game;
                int gamestart;
                try
                {
                    game = reservation.getJSONObject("game");
                    // optInt turns a missing "timemsg" into 0, so the game then maps to state 0.
                    gamestart = game.optInt("timemsg");
                    Log.i("PostContentDataQuest", "MSG:" + msg + "--flg:" + flg + "--gamestart:" + gamestart);
                    if (1 != flg)
                    {
                        isNeed = -100;
                    }
                    else
                    {
                        // Example: btnflg 1 with timemsg -1 returns 2, and btnflg 0 returns -100
                        // whatever timemsg is.
                        switch (gamestart)
                        {
                            case 0:
                                isNeed = 0;
                                break;
                            case 1:
                                break;
                            case -1:
                                isNeed = 2;
                                break;
                            default:
                                isNeed = -100;
                        }
                    }

                }
                catch (JSONException e)
                {
                    Log.i("PostContentDataQuest", "isNeedShowYuYueGame Exception");
                    e.printStackTrace();
                    isNeed = -100;
                }
                
            }
            else
            {
                isNeed = -100;
            }
        }
        else
        {
            isNeed = 3;
        }
        Log.i("PostContentDataQuest", "isNeedShowYuYueGame isNeed:" + isNeed);
        return isNeed;
    }
    

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        owner.sendEmptyResult();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        Log.d("onSuccess get data:", "" + System.currentTimeMillis());
        String postInfoStr = new String(responseBody);
        Log.i("postInfoStr", "postInfoStr:" + postInfoStr);
        TimingLog.addLine("forum_content_post", "PostContentDataQuest  request onSuccess!");
        try
        {
            JSONObject postInfoResult = new JSONObject(postInfoStr);
            // A missing "result" becomes "-1" and takes the error branch below.
            owner.blockData.result = postInfoResult.optString("result", "-1");
            if (owner.blockData.result.equals("1"))
            {
                // Every getInt and getString here is required. A single missing key throws, and
                // the catch sends an empty error.
                owner.blockData.totalPage = postInfoResult.getInt("totalpage");
                owner.blockData.replies = postInfoResult.getInt("replies");
                owner.blockData.recommendAdd = postInfoResult.getInt("recommend_add");
                // The server key is "recomment_flag", read as it stands.
                owner.blockData.recommendFlag = postInfoResult.getInt("recomment_flag");
                owner.blockData.favoriteFlag = postInfoResult.getInt("favorite_flag");
                owner.blockData.currentPage = postInfoResult.getInt("current_page");
                owner.blockData.threadAuthorId = postInfoResult.getString("thread_authorid");
                owner.blockData.forumId = postInfoResult.getString("forum_id");
                owner.blockData.forumName = postInfoResult.getString("forum_name");
                owner.blockData.threadSubject = postInfoResult.getString("thread_subject");
                JSONArray posts = postInfoResult.getJSONArray("list");
                if (posts != null)
                {
                    JSONArray postContents;
                    JSONObject post = new JSONObject();
                    int postCount = posts.length();
                    // Floors are appended to blockData.floors without clearing it first. If one
                    // floor is malformed, the earlier ones stay in the list when the error is
                    // sent.
                    for (int i = 0; i < postCount; i++)
                    {
                        post = posts.getJSONObject(i);
                        postContents = post.getJSONArray("message");
                        FloorInfo2 floor = new FloorInfo2();
                        floor.subject = post.getString("subject");
                        floor.contents = ThreadInfo.parseContents(postContents);
                        floor.avatarStatus = post.getString("avatarstatus");
                        floor.pid = post.getString("pid");
                        floor.authorName = post.getString("author");
                        floor.avatar = post.getString("avatar");
                        floor.mobileFrom = post.getString("mobile_from");
                        floor.bbsVersion = post.getString("bbs_version");
                        
                        floor.authorId = post.getString("authorid");
                        floor.dateline = post.getString("dateline");
                        floor.position = post.getInt("position");
                        floor.hotRecommended = post.getString("hotrecommended");
                        floor.isStick = post.getString("isstick");
                        // showStamp, stampTag and isBan are set only when the post has the key.
                        // Otherwise they keep FloorInfo2's own defaults.
                        if (post.has("showstamp"))
                        {
                            floor.showStamp = post.getInt("showstamp");
                            floor.stampTag = post.getString("stamp_tag");
                        }
                        if (post.has("isban"))
                        {
                            floor.isBan = post.getBoolean("isban");
                            if (floor.isBan)
                            {
                                Log.i("PostContentDataQuest", "floorInfo.authorName:" + floor.authorName + "--floorInfo.isBan:" + floor.isBan + "--floorInfo.contents:" + floor.contents);
                            }
                        }
                        // Only the first floor of each reply gets a reservation state, read from
                        // the top-level reply object. A reply without "reservation" gives -100.
                        if (i == 0)
                        {
                            if (!postInfoResult.has("reservation"))
                            {
                                Log.i("PostContentDataQuest", "reservation is not contained");
                                floor.reservationState = -100;
                            }
                            else
                            {
                                floor.reservationState = parseReservation(postInfoResult);
                            }
                        }
                        owner.blockData.floors.add(floor);
                    }
                }
                // sendBlockList runs once, after every floor has been added.
                owner.sendBlockList();
            }
            else
            {
                // The error message falls back to the new_network_error string when the reply has
                // no "message".
                owner.blockData.message = postInfoResult.optString("message", owner.context.getResources().getString(R.string.new_network_error));
                owner.sendError(owner.blockData.message);
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            owner.sendError("");
        }
    }
}
