package com.zalrelor.uac.android.common.ws2;

/**
 * Receives an issued token: app, owner (openId), third-party id, tokens and expiry time.
 */
public interface LoginAgent$OnTokenListener {
		
		void onToken(int rcode, String appId, String openId, String thirdId,
		        String accessToken, String refreshToken, long expiresTime);
		
	}
