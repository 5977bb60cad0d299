/*
 * Declares the score queries. Each call returns an int at once and delivers its outcome later to a
 * listener, and every listener type inherits the shared onError. The result signatures fix each
 * answer's shape: three counts, one rate or one total, all plain ints.
 */
package com.zalrelor.uac.android.api.score;

import com.zalrelor.uac.android.api.ErrInfo;
public interface ScoreInfo {

	/**
	 * 获取详细积分详情
	 * @param listener 监听器
	 * @return 0，表示成功
	 */
	public int getDetailScoreInfo(ScoreInfo.OnDetailScoreInfoListener listener);
	
	/**
	 * 获取积分兑换汇率
	 * @param listener 监听器
	 * @return 0，表示成功
	 */
	public int getExchangeRate(ScoreInfo.OnExchangeRateListener listener);
	
	/**
	 * 获取积分总量
	 * @param listener 监听器
	 * @return 0，表示成功
	 */
	public int getTotalScore(ScoreInfo.OnTotalScoreListener listener);

	public interface OnDetailScoreInfoListener extends ScoreInfo.OnErrorListener {

		/**
		 * The arguments come in the same order as the response keys: total_score, exchanged_score,
		 * exchangable_score.
		 */
		public void onResult(int totalScore, int exchangedScore, int exchangableScore);
	}

	public interface OnErrorListener {

		public void onError(ErrInfo errInfo);
	}

	public interface OnExchangeRateListener extends ScoreInfo.OnErrorListener {

		public void onResult(int exchangeRatio);
	}

	public interface OnTotalScoreListener extends ScoreInfo.OnErrorListener {

		public void onResult(int totalScore);
	}

	/**
	 * Field key names for score requests and responses; CoolScoreInfo reads the three score keys
	 * and exchange_rate.
	 */
	public class ScoreParams {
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
}
