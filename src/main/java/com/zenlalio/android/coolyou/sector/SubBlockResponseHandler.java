/*
 * Turns the reply to a sub-block request into a Message for the requester's handler. A JSON array
 * is parsed into the requester's subBlocks and sent as 10000 with the list as obj. A JSON object
 * with an "error" field becomes 10009, with that value in arg1. A network failure or any other
 * body becomes 10001.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubBlockResponseHandler extends AsyncHttpResponseHandler {
	final SubBlockRequester requester;

	SubBlockResponseHandler(SubBlockRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		Log.d("BlockInfoParseData", "Loading data is failure");
		Message msg = new Message();
		msg.what = 10001;
		this.requester.handler.sendMessage(msg);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Log.d("BlockInfoParseData", "Loading data is success");
		TimingLog.addLine("Request-SubBlockList", "send sub block request onSuccess!");
		// Decoded with the platform default charset.
		String resp = new String(body);
		// An empty body sends no message, so the handler hears nothing for that reply.
		if (!resp.equals("")) {
			try {
				SubBlockRequester.parseSubBlocks(new JSONArray(resp),
						this.requester.subBlocks);
				Log.d("BlockInfoParseData", "mSubBlockDataList:"
						+ this.requester.subBlocks.size());
				TimingLog.addLine("Request-SubBlockList",
						"send sub block request analysis success!");
				Message msg = new Message();
				msg.what = 10000;
				// obj is the requester's own list, not a copy, so later requests on the same
				// requester add to the list the handler received.
				msg.obj = this.requester.subBlocks;
				this.requester.handler.sendMessage(msg);
			} catch (Exception err) {
				// A body that is not a list is read as an error object.
				try {
					JSONObject json = new JSONObject(resp);
					String errcode = json.getString("error");
					Message message = new Message();
					message.what = 10009;
					// arg1 takes the "error" value parsed as an int, such as "3" giving 3.
					message.arg1 = Integer.valueOf(errcode);
					this.requester.handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
					Message failMsg = new Message();
					// Reached when the body is neither an array nor an object with an "error"
					// field.
					failMsg.what = 10001;
					this.requester.handler.sendMessage(failMsg);
				}
			}
		}
	}
}
