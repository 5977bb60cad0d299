/*
 * Turns the reply to a theme request into a message for PersonThemesActivity's loadHandler, which
 * ThemesHandler acts on. The codes are 10003 for success with the position in arg1, 10004 for a
 * refusal with the server message in obj, 10005 for unparsable JSON and 10006 for other errors.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeResponseHandler extends AsyncHttpResponseHandler {
    final PersonThemesActivity activity;

	ThemeResponseHandler(PersonThemesActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
		// Failure is logged and reported to loadHandler as 10006.
		Log.i("THEME", "onFailure: " + error);
		Message msg = activity.loadHandler.obtainMessage(10006);
		activity.loadHandler.sendMessage(msg);
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset.
		String response = new String(responseBody);
		    try {
		    	JSONObject jsonObject = new JSONObject(response);
		    	String result = jsonObject.optString("result");
		    	Log.i("THEME", "result:" + response);
		    	// A missing result field reads as an empty string and so takes the 10004 path.
		    	if ("0".equals(result)) {
		    		JSONObject dataObject = jsonObject.optJSONObject("data");
		    		String pos = dataObject.optString("position");
		    		// A missing data object or a non-numeric position throws outside JSONException
		    		// and ends as 10006. A position of "2" sends arg1 = 2.
		    		int position = Integer.parseInt(pos);
		    		Message msg = activity.loadHandler.obtainMessage(10003);
		    		msg.arg1 = position;
		    		activity.loadHandler.sendMessage(msg);
				}else {
					String pos = jsonObject.optString("message");
					Log.i("THEME", "pos:" + pos + " --resultCode: " + result);
					Message msg = activity.loadHandler.obtainMessage(10004);
					msg.obj = pos;
					activity.loadHandler.sendMessage(msg);
				} 
			} catch (JSONException e) {
				Message msg = activity.loadHandler.obtainMessage(10005);
				activity.loadHandler.sendMessage(msg);
				
			} catch (Exception e) {
				Message msg = activity.loadHandler.obtainMessage(10006);
				activity.loadHandler.sendMessage(msg);
				
			}
		    	 
	}
}
