/*
 * Implements the three score queries over the request base class. Each method fills an input
 * Bundle, starts an asynchronous request to a fixed score path and returns the code that
 * requestAsync gives back; the answer arrives later on an anonymous response listener. That
 * listener logs the elapsed milliseconds and turns the response Bundle's string fields into ints
 * with Integer.parseInt. A response that is not a Bundle, or has a missing or non-numeric field,
 * is reported as ErrInfo 3002, while transport errors are passed on unchanged.
 */
package com.zalrelor.uac.android.api.score;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.CoolRequest2;
import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.LOG;

public class CoolScoreInfo extends CoolRequest2 implements ScoreInfo {

	private static final String TAG = "CoolScoreInfo";

	public CoolScoreInfo(Context context, Token token) {
		super(context, token);
	}

	@Override
	public int getDetailScoreInfo(final ScoreInfo.OnDetailScoreInfoListener listener) {
		LOG.d(TAG, "[token:" + getToken() + "] get detail score info ...");

		Bundle input = new Bundle();
		appendToken(input, getToken());

		// Stored as final so the anonymous listener can read it; each log line's millis is the
		// time from here to the callback.
		final long currentTimeMillis = System.currentTimeMillis();
		return requestAsync("POST", "/api/m/score/get_detail_score_info", input, new Request.OnResponseListener() {

			@Override
			public void onError(ErrInfo errInfo) {
				long millis = System.currentTimeMillis() - currentTimeMillis;
				LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get detail score info failed(" + errInfo.getError() + ")");
				listener.onError(errInfo);
			}

			@Override
			public void onResponse(Object response) {
				// The zero defaults are reported only when every parse succeeds, so a caller never
				// gets a partial result.
				int totalScore = 0;
				int exchangedScore = 0;
				int exchangableScore = 0;
				int error = 0;

				long millis = System.currentTimeMillis() - currentTimeMillis;
				try {
					// A null response fails the instanceof test too, so null and any non-Bundle
					// both set error 3002.
					if(null != response && (response instanceof Bundle)) {
						Bundle output = (Bundle) response;
						String string = output.getString(ScoreInfo.ScoreParams.KEY_TOTAL_SCORE);
						// getString gives null for a missing key, and parseInt throws on null or
						// on text such as "12.5"; the catch below turns either into 3002. For
						// example, "120" becomes 120.
						totalScore = Integer.parseInt(string);

						string = output.getString(ScoreInfo.ScoreParams.KEY_EXCHANGED_SCORE);
						exchangedScore = Integer.parseInt(string);

						string = output.getString(ScoreInfo.ScoreParams.KEY_EXCHANGABLE_SCORE);
						exchangableScore = Integer.parseInt(string);
					} else {
						error = 3002;
					}
				} catch (Throwable tr) {
					// report the malformed response and stop
					LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
							+ "] get detail score info failed(3002)");

					// If any of the three fields fails, values already parsed are dropped and only
					// onError fires; the return keeps onResult from also being called.
					listener.onError(new ErrInfo(3002));
					return;
				}
				if(0 == error) {
					LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
							+ "] get detail score info(" + totalScore + ","
							+ exchangedScore + "," + exchangableScore + ") ok");

					listener.onResult(totalScore, exchangedScore, exchangableScore);
				} else {
					LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
							+ "] get detail score info failed(" + error + ")");
					
					listener.onError(new ErrInfo(error));
				}

			}
		});
	}

	@Override
	public int getExchangeRate(final ScoreInfo.OnExchangeRateListener listener) {
		LOG.d(TAG, "[token:" + getToken() + "] get exchange rate ...");

		Bundle input = new Bundle();
		Token token = getToken();
		if(null != token) {
			append(input, "appid", token.getAppId());
		}

		final long currentTimeMillis = System.currentTimeMillis();
		return requestAsync("GET", "/api/m/score/get_exchange_rate", input, new Request.OnResponseListener() {

			@Override
			public void onError(ErrInfo errInfo) {
				long millis = System.currentTimeMillis() - currentTimeMillis;
				LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get exchange rate failed(" + errInfo.getError() + ")");

				listener.onError(errInfo);
			}

			@Override
			public void onResponse(Object response) {
				int exchangeRate = 0;
				int error = 0;

				long millis = System.currentTimeMillis() - currentTimeMillis;
				try {
					if(null != response && (response instanceof Bundle)) {
						Bundle output = (Bundle) response;
						String string = output.getString(ScoreInfo.ScoreParams.KEY_EXCHANGE_RATE);
						// Only exchange_rate is read, so a response holding "10" delivers 10 to
						// onResult.
						exchangeRate = Integer.parseInt(string);
					} else {
						error = 3002;
					}
				} catch (Throwable tr) {
					// report the malformed response and stop
					LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
							+ "] get exchange rate failed(3002)");

					listener.onError(new ErrInfo(3002));
					return;
				}
				if(0 == error) {
					LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
							+ "] get exchange rate(" + exchangeRate + ") ok");

					listener.onResult(exchangeRate);
				} else {
					LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
							+ "] get exchange rate failed(" + error + ")");

					listener.onError(new ErrInfo(error));
				}
			}
		});
	}

	@Override
	public int getTotalScore(final ScoreInfo.OnTotalScoreListener listener) {
		LOG.d(TAG, "[token:" + getToken() + "] get total score ...");

		Bundle input = new Bundle();
		appendToken(input, getToken());

		final long currentTimeMillis = System.currentTimeMillis();
		return requestAsync("POST", "/api/m/score/get_total_score", input, new Request.OnResponseListener() {

			@Override
			public void onError(ErrInfo errInfo) {
				long millis = System.currentTimeMillis() - currentTimeMillis;
				LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get total score failed(" + errInfo.getError() + ")");

				listener.onError(errInfo);
			}

			@Override
			public void onResponse(Object response) {
				int totalScore = 0;
				int error = 0;

				long millis = System.currentTimeMillis() - currentTimeMillis;
				try {
					if(null != response && (response instanceof Bundle)) {
						Bundle output = (Bundle) response;
						String string = output.getString(ScoreInfo.ScoreParams.KEY_TOTAL_SCORE);
						totalScore = Integer.parseInt(string);
					} else {
						error = 3002;
					}
				} catch (Throwable tr) {
					// report the malformed response and stop
					LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
							+ "] get total score failed(3002)");

					listener.onError(new ErrInfo(3002));
					return;
				}
				// error becomes nonzero only in the non-Bundle branch, because a parse failure has
				// already returned from the catch.
				if(0 == error) {
					LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis 
							+ "] get total score(" + totalScore + ") ok");

					listener.onResult(totalScore);
				} else {
					LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
							+ "] get total score failed(" + error + ")");

					listener.onError(new ErrInfo(error));
				}
			}
		});
	}
}
