package com.zalrelor.uac.android.api.score;

/**
 * Rate as an int, parsed from the exchange_rate string field.
 */
public interface ScoreInfo$OnExchangeRateListener extends ScoreInfo$OnErrorListener {
	
	public void onResult(int exchangeRatio);
}
