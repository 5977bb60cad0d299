package com.zalrelor.uac.android.api.score;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * Failure callback shared by all ScoreInfo listeners, including code 3002.
 */
public interface ScoreInfo$OnErrorListener {
	
	public void onError(ErrInfo errInfo);
}
