/*
 * Parses the advert server's JSON reply into AdvertRequest and the "pageload_name" preferences,
 * then starts image downloads. On success it reads the new MD5, push flag and expiry, and loads
 * the previously stored MD5 into savedMd5. It then walks the "frontcovers" array, staging each
 * entry's dates by index and calling downloadAdvertImage. All staged values are committed once,
 * after the loop. A failed request is only logged.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

	class AdvertResponseHandler extends AsyncHttpResponseHandler {
		
		final AdvertRequest advertRequest;

		AdvertResponseHandler(AdvertRequest advertRequest){
			this.advertRequest = advertRequest ;
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			Log.d("LoadingPageQuest", "fail");
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (responseBody != null) {
				String response = new String(responseBody);
		          try {
		        	  	JSONObject resultData = new JSONObject(response);
		        	  	advertRequest.currentMd5  = resultData.getString("frontcoversMD5") ;
		        	  	advertRequest.hasPushed   = resultData.getString("hasPushedNew") ;
		        	  	advertRequest.expireTime = resultData.getString("expire_timeNew") ;
		        	  	SharedPreferences advertPreferences = advertRequest.context.getSharedPreferences("pageload_name", Context.MODE_PRIVATE);
		        	  	// Read before the staged edits are committed at the end, so it still holds
		        	  	// last run's value for downloadAdvertImage to compare.
		        	  	advertRequest.savedMd5 = advertPreferences.getString("frontcoversMD5", "");
		        	  	SharedPreferences.Editor advertEditor = advertPreferences.edit();
		        	  	advertEditor.putString("hasPushed", advertRequest.hasPushed) ;
		        	  	advertEditor.putString("expire_time", advertRequest.expireTime) ;
		        	  	advertEditor.putString("frontcoversMD5", advertRequest.currentMd5) ;
		        	  	// A missing key or a wrong type throws a JSONException that is caught
		        	  	// below: nothing is committed and no further images are requested, while
		        	  	// images already requested still load.
		        	  	JSONArray frontcovers = resultData.getJSONArray("frontcovers");
		        	  	int count = frontcovers.length() ;
		        	  	String[] imageUrls = new String[count];
		        	  	String[] advertNames = new String[count];
		        	  	String[] start_date = new String[count];
		        	  	String[] end_date = new String[count];
		        	  	for(int i = 0 ; i < count ; i ++){
		        	  	  JSONObject advertData = frontcovers.getJSONObject(i);
		        	  	  imageUrls[i]  = advertData.getString("ad_image");
		        	  	  advertNames[i] = advertData.getString("isDefault");
		        	  	  start_date[i] = advertData.getString("ad_start_date");
		        	  	  end_date[i] = advertData.getString("ad_end_date");
		        	  	  // Keys are numbered by position; for example, the first entry is stored
		        	  	  // as "ad_start_date0" and "ad_end_date0".
		        	  	  advertEditor.putString("ad_start_date"+String.valueOf(i), start_date[i]);
		        	  	  advertEditor.putString("ad_end_date"+String.valueOf(i), end_date[i]);
		        	  	  // The download starts before this editor commits; AdvertImageListener
		        	  	  // writes its MD5 through its own editor.
		        	  	  advertRequest.downloadAdvertImage(imageUrls[i], i);
		        	  	}
		        	  	advertEditor.commit();
		          }catch (Exception e) {
					e.printStackTrace() ;
		          }
			}
		}


	}
