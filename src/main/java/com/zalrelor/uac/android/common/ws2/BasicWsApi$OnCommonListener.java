package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method reports only an int code, with no other data.
 */
public interface BasicWsApi$OnCommonListener extends BasicWsApi$OnListener
	{
		void onDone(int code);
	}
