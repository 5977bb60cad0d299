/*
 * Turns the server's answer to a reply post into a Message for the request's Handler. A body whose
 * error field is "1" becomes a PostReplyResult with its credit changes, sent under what 10006. Any
 * other error value sends 10006 with a null result. A transport failure or unusable JSON sends
 * what 10011.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.PositionedText;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostReplyResponseHandler extends AsyncHttpResponseHandler {

    final PostReplyRequest request;
    
    PostReplyResponseHandler(PostReplyRequest obj) {
        request = obj;
    }
    
    /**
     * Stores the server's error code and return text under "error" and "return", which PostHandler
     * reads back for code 10006.
     */
    private void sendResult(String error, String estring, Object obj, int type){
        Bundle data = new Bundle();
        data.putString("error", error);
        data.putString("return", estring);
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;
        msg.setData(data);
        this.request.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // PostHandler branches on what only, so this lands in its 10011 case. The arg1 value is
        // not read there.
        Log.d("PostSendReplyQuest", "faiure get data.");
        // 网络原因发送失败
        Message msg = new Message();
        msg.what = 10011;
        msg.arg1 = 1206;
        this.request.handler.sendMessage(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body bytes are decoded with the platform default charset.
        String responseJson = new String(responseBody);
        Log.d("PostSendReplyQuest", responseJson);
        
        TimingLog.addLine("Request-ReplyPost", "reply post request onSuccess!");
        try {
            JSONObject jsonData = new JSONObject(responseJson);
            
            // A missing error field defaults to "-1", which counts as a failure. A missing return
            // text falls back to the localized post_reply_failed string.
            String error = jsonData.optString("error", "-1");
            String estring = jsonData.optString("return", this.request.context.getResources().getString(R.string.post_reply_failed));
            if(error.equals("1")) {//回复成功
                // Every field below uses a getter that throws when the field is absent. A success
                // reply missing any of them therefore ends in the JSONException branch, never in a
                // partial result.
                JSONArray messageArray = jsonData.getJSONArray("message");
                JSONArray credit_changeArray = jsonData.getJSONArray("credit_change");
                PostReplyResult post = new PostReplyResult();
                post.subject = jsonData.getString("subject");
                post.contents = ThreadInfo.parseContents(messageArray);
                post.avatarStatus = jsonData.getString("avatarstatus");
                post.pid = jsonData.getString("pid");
                post.authorName = jsonData.getString("author");
                post.avatar = jsonData.getString("avatar");
                post.mobileFrom = jsonData.getString("mobile_from");
                post.bbsVersion = jsonData.getString("bbs_version");
                post.authorId = jsonData.getString("authorid");
                post.dateline = jsonData.getString("dateline");
                post.position = jsonData.getInt("position");
                post.hotRecommended = jsonData.getString("hotrecommended");
                post.isStick = jsonData.getString("isstick");
                // Each credit_change entry becomes a PositionedText: its text is credit_name and
                // its offset is change_value. For example, a change_value of 2 gives an offset of
                // 2.
                for (int i=0; i<credit_changeArray.length(); i++) {
                    PositionedText text = new PositionedText();
                    JSONObject valueObject = credit_changeArray.getJSONObject(i);
                    text.text = valueObject.getString("credit_name");
                    text.setOffset(valueObject.getInt("change_value"));
                    post.creditChanges.add(text);
                }
                sendResult(error, estring, post, 10006);
            } else {//主动返回失败
                sendResult(error, estring, null, 10006);
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 10011;
            msg.arg1 = 1204;
            this.request.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

}
