/*
 * Turns the server's reply to a tag post into a Handler message for the owning TagRequest. On
 * success the body is parsed as JSON, and its message text is sent with what 666668; when the key
 * is absent, a default string is sent instead. Failures, and bodies that are not valid JSON, send
 * no message at all, so the Handler side gets nothing for them.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.zenlalio.android.coolyou.R;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TagResponseHandler extends AsyncHttpResponseHandler {
	final TagRequest owner;
	TagResponseHandler(TagRequest owner){
		this.owner = owner;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(int,
	 * org.apache.http.Header[], byte[], java.lang.Throwable)
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.loopj.android.http.AsyncHttpResponseHandler#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int,
	 * org.apache.http.Header[], byte[])
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The bytes are decoded with the platform default charset.
		String jsonString = new String(responseBody);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String message = jsonObject.optString(
					"message",
					owner.context.getResources()
							.getString(R.string.send_handler_01b7));
			Message msg = new Message();
			msg.what = 666668;
			msg.obj = message;
			owner.handler.sendMessage(msg);
		} catch (JSONException e) {
		}
	}
}
