package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method receives an int code and a single identifier string.
 */
public interface BasicWsApi$OnRegisterListener extends BasicWsApi$OnListener
	{
		void onDone(int code, String gtUid);
	}
