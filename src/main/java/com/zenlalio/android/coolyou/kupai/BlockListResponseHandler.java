/*
 * Turns the reply to a block list request into a message for the request's Handler. A JSON reply
 * with a "result" key is treated as a server notice and sent as what 70007 with the message text.
 * Any other reply is parsed field by field into the shared postInfo object, including its image
 * list and floors, and sent as what 10000. A network failure or a missing or mistyped field sends
 * what 10001 with no payload.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo.ImageInfoClass;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlockListResponseHandler  extends AsyncHttpResponseHandler {
	final BlockListRequest request;
	
	BlockListResponseHandler(BlockListRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Failure passes no status or body to the handler, only code 10001.
		Message msg = request.handler.obtainMessage();  
        msg.what = 10001;  
        request.handler.sendMessage(msg);  
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] _responseBody) {
		String responseBody = new String(_responseBody);
		TimingLog.addLine("kupai_content_post", "KupaiContentPost  request onSuccess!");
		try {
			JSONObject json = new JSONObject(responseBody);
			if (json.has("result")) {
				String msg = json.getString("message");
				Message message = request.handler.obtainMessage();
				message.what = 70007;
				message.obj = msg;
				request.handler.sendMessage(message);
			} else {
				// Each getter throws JSONException when its key is missing, so one absent field
				// abandons the parse. Control then reaches the catch with postInfo partly
				// overwritten.
				request.postInfo.ActId = json.getString("aid");
				request.postInfo.Author = json.getString("author");
				request.postInfo.AuthorId = json.getString("authorid");
				request.postInfo.Subject = json.getString("subject");
				request.postInfo.PageCount = json.getInt("pagecount");
				request.postInfo.ImageDescription = json.getString("description");
				request.postInfo.Views = json.getString("views");
				request.postInfo.Replies = json.getString("replies");
				request.postInfo.FloorsNum = json.getInt("floors");
				request.postInfo.AuthorAvatarUrl = json.getString("avatarurl");
				request.postInfo.Recommend = json.getString("recommend_add");
				request.postInfo.dateLine = json.getString("dateline");
				request.postInfo.ApkVersion = json.getString("bbs_version");
				request.postInfo.PhoneVersion = json.getString("mobile_from");
				request.postInfo.recomment_flag = json.getInt("recomment_flag");
				request.postInfo.guanzhu_flag = json.getInt("follow_flag");
				JSONArray imageJSONArray = new JSONArray();
				imageJSONArray = json.getJSONArray("message");
				// A new list replaces any images from an earlier reply, so entries never
				// accumulate. Each element needs url, height and width; an array of three objects
				// yields three ImageInfoClass entries in the same order.
				request.postInfo.ImageList = new ArrayList<ImageInfoClass>();
				for (int i = 0; i < imageJSONArray.length(); i++) {
					JSONObject subjsonobject = new JSONObject();
					subjsonobject = imageJSONArray.getJSONObject(i);
					ImageInfoClass image = new ImageInfoClass();
					image.ImageUrl = subjsonobject.getString("url");
					image.ImageHeight = subjsonobject.getInt("height");
					image.ImageWidth = subjsonobject.getInt("width");
					request.postInfo.ImageList.add(image);
				}
				request.postInfo.FloorList = KupaiPostContentInfo.floorParse(json);
				Message message = request.handler.obtainMessage();
				message.what = 10000;
				// The same postInfo instance is sent every time, so a later reply on this request
				// changes the object the handler already received.
				message.obj = request.postInfo;
				request.handler.sendMessage(message);// 发送
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = request.handler.obtainMessage();
			message.what = 10001;
			request.handler.sendMessage(message);// 发送
		}

	}

}
