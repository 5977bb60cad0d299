package com.zalrelor.uac.android.api.score;

/**
 * Key names for score calls. CoolScoreInfo reads only the total, exchanged, exchangable and rate
 * keys.
 */
public class ScoreInfo$ScoreParams {
	public static final String KEY_CONSUME_ID = "consumeid";
	public static final String KEY_DATE = "date";
	public static final String KEY_EXCHANGABLE_SCORE = "exchangable_score";
	public static final String KEY_EXCHANGED_SCORE = "exchanged_score";
	public static final String KEY_EXCHANGE_ID = "exchangeid";
	public static final String KEY_EXCHANGE_RATE = "exchange_rate";
	public static final String KEY_PAGE_OFFSET = "page_offset";
	public static final String KEY_PAGE_SIZE = "page_size";
	public static final String KEY_SCORE = "score";
	public static final String KEY_START_DATE = "start_date";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_TOTAL_SCORE = "total_score";
}
