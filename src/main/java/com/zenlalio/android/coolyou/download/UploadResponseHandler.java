/*
 * Fills a DownloadGroup supplied by the caller from the reply to ImageUploader's async multipart
 * upload, using the owner's context for localised messages. The parsing follows
 * uploadViaHttpClient: the result code first, then the id or the avatar depending on the upload
 * type, then the message.
 */
package com.zenlalio.android.coolyou.download;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;

import org.apache.http.Header;
import org.json.JSONObject;

class UploadResponseHandler extends AsyncHttpResponseHandler {
	final DownloadGroup result;
	final String type;
	final ImageUploader owner;
	
	UploadResponseHandler(ImageUploader owner, DownloadGroup result, String type) {
		this.owner = owner;
		this.result = result;
		this.type = type;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.w("HttpFileTransport", "result is failure from upload file");
		result.index = 1206;
		result.title = owner.context.getResources().getString(R.string.upload_result_exception);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		String retData = new String(bytes);
		Log.w("HttpFileTransport", retData);
		try {
			// in case if the retData is invalid json
			JSONObject retDataObj = new JSONObject(retData);
			
			result.index = Integer.valueOf(retDataObj.optString("result"));
			if (!type.equals("head"))
				result.category = retDataObj.optString("id");
			if (result.index == 1
					&& type.equals("head")) {
				JSONObject imgObj = retDataObj.getJSONObject("data");
				result.label = imgObj.getString("avatar");
			}
			result.title = retDataObj.optString("message");

		} catch (Exception e) {
			Log.d("HttpFileTransport", "retData is failure data");
			result.index = 1204;
			result.title = owner.context.getResources().getString(R.string.upload_result_file_format_error);
			e.printStackTrace();
		}
	}
}
