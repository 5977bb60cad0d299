/*
 * Parses the friend-list response for FriendListLoader and reports the outcome to the loader's
 * handler as a message. Code 50001 carries the parsed list in obj, the total count in arg1 and the
 * search mode in arg2. Code 50002 means there is nothing to show or the JSON could not be read.
 * Code 50003 means the request failed. Parsed friends are appended to loader.friendItems.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.entity.AtFriendItem;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendResponseHandler extends AsyncHttpResponseHandler {
	
	final FriendListLoader loader;
	
	FriendResponseHandler(FriendListLoader l) {
		loader = l;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,	Throwable arg3) {
		// A transport failure sends only code 50003, with no details.
		Message msg = loader.handler.obtainMessage();
		msg.what = 50003;
		loader.handler.sendMessage(msg);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		Log.d("myFriendInfoParseData", "Loading data is success");
		String strResult = new String(arg2);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(strResult);
			// A missing result field defaults to "-1", which is reported as no data.
			String resultState = jsonObject.optString("result", "-1");
			JSONArray friendList = jsonObject.optJSONArray("data");
			int totalCount = jsonObject.optInt("count", 0);
			Message msg = null;
			// A count of 0, or a missing count, is reported as no data before result is checked.
			// This message leaves arg2 at 0 instead of the search mode.
			if(totalCount == 0){//这个地方判断有没有数据
				msg = new Message();
				msg.what = 50002;
				loader.handler.sendMessage(msg);
			}else{
				// Result "0" is also no data, with arg2 left at 0. A result value not handled
				// below sends no message at all.
				if (resultState.equals("0")) {
					msg = new Message();
					msg.what = 50002;
					loader.handler.sendMessage(msg);
				}else if (resultState.equals("-1")) {
					msg = new Message();
					msg.arg2 = loader.searchMode;
					msg.what = 50002;
					loader.handler.sendMessage(msg);
				}else if(resultState.equals("2")){//有部门和名字的朋友
					for (int i = 0; i < friendList.length(); i++) {
						JSONObject oj = friendList.getJSONObject(i);
						AtFriendItem item = new AtFriendItem();
						item.Friendname = oj.getString("username");
						item.FriendimageUri = oj.getString("avatarurl");
						item.department = oj.getString("depart");
						item.truename = oj.getString("name");
						loader.friendItems.add(item);
					}
					msg = new Message();
					msg.what = 50001;
					msg.obj = loader.friendItems;
					msg.arg1 = totalCount;
					msg.arg2 = loader.searchMode;//如果等于2，则说明是搜索列表，如果等于1，则说明是好友列表
					loader.handler.sendMessage(msg);
				}else if(resultState.equals("1")){//没有部门和名字的朋友
					for (int i = 0; i < friendList.length(); i++) {
						JSONObject oj = friendList.getJSONObject(i);
						AtFriendItem item = new AtFriendItem();
						item.Friendname = oj.getString("username");
						item.FriendimageUri = oj.getString("avatarurl");
						loader.friendItems.add(item);
					}
					msg = new Message();
					msg.what = 50001;
					msg.obj = loader.friendItems;
					msg.arg1 = totalCount;
					msg.arg2 = loader.searchMode;//如果等于2，则说明是搜索列表，如果等于1，则说明是好友列表
					loader.handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unreadable JSON is reported as no data, together with the search mode.
			Message msg = new Message();
			msg.arg2 = loader.searchMode;
			msg.what = 50002;
			loader.handler.sendMessage(msg);
		}
	}
}
