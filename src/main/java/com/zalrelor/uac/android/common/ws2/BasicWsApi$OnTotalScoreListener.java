package com.zalrelor.uac.android.common.ws2;

/**
 * Callback interface whose method receives an int code and an int total score.
 */
public interface BasicWsApi$OnTotalScoreListener extends BasicWsApi$OnListener
	{
		void onDone(int code, int totalScore);
	}
