package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method receives an int code, three strings and a long due time.
 */
public interface BasicWsApi$OnTokenListener extends BasicWsApi$OnListener
	{
		void onDone(int code, String token, String salt, String refresh, long dueTime);
	}
