package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method receives an int code and four strings in a fixed order.
 */
public interface BasicWsApi$OnRegisterQuicklyListener extends BasicWsApi$OnListener
	{
		void onDone(int code, String gtAccount, String gtMobile, String accessToken, String gtUid);
	}
