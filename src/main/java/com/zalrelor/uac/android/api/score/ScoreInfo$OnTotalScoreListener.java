package com.zalrelor.uac.android.api.score;

/**
 * Total score as an int, parsed from the total_score field.
 */
public interface ScoreInfo$OnTotalScoreListener extends ScoreInfo$OnErrorListener {
	
	public void onResult(int totalScore);
}
