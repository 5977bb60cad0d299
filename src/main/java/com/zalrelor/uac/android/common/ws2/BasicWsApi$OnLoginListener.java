package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method receives an int code and two token strings.
 */
public interface BasicWsApi$OnLoginListener extends BasicWsApi$OnListener
	{
		void onDone(int code, String accessToken, String accountToken);
	}
