package com.zalrelor.uac.android.api.score;

/**
 * Score queries; each call returns at once and answers through its listener.
 */
public interface ScoreInfo {

	/**
	 * 获取详细积分详情
	 * @param listener 监听器
	 * @return 0，表示成功
	 */
	public int getDetailScoreInfo(ScoreInfo$OnDetailScoreInfoListener listener);
	
	/**
	 * 获取积分兑换汇率
	 * @param listener 监听器
	 * @return 0，表示成功
	 */
	public int getExchangeRate(ScoreInfo$OnExchangeRateListener listener);
	
	/**
	 * 获取积分总量
	 * @param listener 监听器
	 * @return 0，表示成功
	 */
	public int getTotalScore(ScoreInfo$OnTotalScoreListener listener);
}
