package com.zalrelor.uac.android.api.score;

/**
 * Three score values parsed from string fields of the response.
 */
public interface ScoreInfo$OnDetailScoreInfoListener extends ScoreInfo$OnErrorListener {

	public void onResult(int totalScore, int exchangedScore, int exchangableScore);
}
