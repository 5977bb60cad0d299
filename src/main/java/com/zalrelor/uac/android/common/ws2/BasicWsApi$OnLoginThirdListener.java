package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method receives an int code, one access token string, and two
 * identifier strings.
 */
public interface BasicWsApi$OnLoginThirdListener extends BasicWsApi$OnListener
	{
		void onDone(int code, String accessToken, String gtUid, String userId);
	}
