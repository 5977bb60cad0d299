package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method, onDownload rather than onDone, receives an int code and raw
 * bytes.
 */
public interface BasicWsApi$OnLogoListener extends BasicWsApi$OnListener
	{
		void onDownload(int code, byte[] data);
	}
