package com.zalrelor.uac.android.common.ws2;

/**
 * Receives issued tokens with type and scope; expiresIn is numeric.
 */
public interface LoginAgent$OnTokenListener {
		
		void onToken(int rcode, String openId, String accessToken, String refreshToken,
		        String type, String scope, long expiresIn);
		
	}
