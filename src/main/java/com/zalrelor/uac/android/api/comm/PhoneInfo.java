/*
 * Fetches a user's contact details from a user-management HTTP endpoint, passing the token's
 * openid, appid and access token as query parameters. execute() builds the URL and hands the
 * transporter a callback. That callback fills responseObject and rcode, which getEmail, getPhone
 * and ok read afterwards, so those getters only see data once the callback has run.
 */
package com.zalrelor.uac.android.api.comm;

import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;
import com.zalrelor.uac.android.common.ws.HTTPTransporter.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfo {

	
	private static final String TAG = "PhoneInfo";

	private Token token = null;
	
	public PhoneInfo(Token t)
	{
		token = t;
	}

	/**
	 * Parsed response body; stays null until a callback with transport code 0 parses it, and until
	 * then both getters return null.
	 */
	JSONObject responseObject = null;
	
	/**
	 * Starts at -1; set to the transport code on failure or to the response's "error" field when
	 * present.
	 */
	int rcode = -1;
	
	public PhoneInfo execute()
	{
		StringBuffer sb = new StringBuffer("https://usermgr.example/UserManage/get_contactinfo");
		
		sb.append("?openid=").append(token.getOpenId())
		  .append("&appid=").append(token.getAppId())
		  .append("&access_token=").append(token.getAccessToken());
		
		HTTPTransporter ct = HTTPTransporter.createTransporter();
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Encoding", "text/plain");
		
		ct.get(sb.toString(), headers, new OnRequestListener(){

			@Override
			public void onRequest(int rcode, byte[] resp) 
			{
				try{
					if(rcode==0){
						String response = new String(resp, "UTF-8");
						
						responseObject = new JSONObject(response);
						
						if(responseObject!=null && responseObject.has("error")){
							Object error = responseObject.get("error");
							if(error!=null){
								// ok() becomes true only when this parses to 0; a non-string error
								// value throws ClassCastException, which the catch below logs.
								PhoneInfo.this.rcode = Integer.parseInt((String)error);
							}
						}
					}else{
						
						PhoneInfo.this.rcode = rcode;
						
					}
				}catch(Exception e)
				{
					LOG.e(TAG, "[rcode:"+PhoneInfo.this.rcode+"] get response failed(Exception)", e);
				}
				
			}

		});
		
		return this;
	}

	/*
	 * get user's email address
	 */
	public String getEmail()
	{
		String email = null;
		
		if(this.responseObject!=null && responseObject.has("email")){
			try {
				email = responseObject.getString("email");
			} catch (JSONException e) {
			}
		}
		
		return email;
	}
	
	/*
	 * get user's phone number
	 */
	public String getPhone()
	{
		String phone = null;
		
		if(this.responseObject!=null && responseObject.has("mobile")){
			try {
				phone = responseObject.getString("mobile");
			} catch (JSONException e) {
			}
		}
		
		return phone;
	}
	
	
	/**
	 * get user info ok?
	 */
	public boolean ok(){
		return rcode==0;
	}

}
