/*
 * Holds one app's sign-in credentials: app id, open id, access and refresh tokens, an expiry time
 * and a last-time stamp. Whether they can be used now depends on a non-empty open id and access
 * token and on the clock being strictly before expireTimeMillis. toBundle and toJSON export only
 * the fields that are set, under camelCase keys, and toString returns that JSON text. Every field
 * is mutable through setters.
 */
package com.zalrelor.uac.android.api;

import android.os.Bundle;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {

	private static final String TAG = "Token";

	private String appId = null;
	private String openId = null;
	private String accessToken = null;
	private String refreshToken = null;
	/**
	 * An absolute epoch time in milliseconds, compared directly with System.currentTimeMillis; at
	 * 0 the token is never valid.
	 */
	private long expireTimeMillis = 0;
	private long lastTimeMillis = 0;

	/**
	 * 清除Token
	 */
	public void clear() {
		// appId is left as it was; only the user credentials and both time fields are reset.
		openId = null;
		accessToken = null;
		refreshToken = null;
		expireTimeMillis = 0;
		lastTimeMillis = 0;
	}

	/**
	 * 获取access token
	 * 
	 * @return access token
	 */
	public String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * 获取App Id
	 * 
	 * @return App Id
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 获取到期时间
	 * 
	 * @return 到期时间
	 */
	public long getExpireTimeMillis() {
		return expireTimeMillis;
	}

	/**
	 * 最后时间
	 * 
	 * @return 最后时间
	 */
	public long getLastTimeMillis() {
		return lastTimeMillis;
	}

	/**
	 * 获取open Id
	 * 
	 * @return open Id
	 */
	public String getOpenId() {
		return this.openId;
	}

	/**
	 * 获取refresh token
	 * 
	 * @return refresh token
	 */
	public String getRefreshToken() {
		return this.refreshToken;
	}

	/**
	 * 是否还有有效用户
	 * 
	 * @return 是否还有有效用户
	 */
	public boolean hasUser() {
		return (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken));
	}

	/**
	 * 当前Token还有效否
	 * 
	 * @return 当前Token还有效否
	 */
	public boolean isTokenValid() {
		// Example: with expireTimeMillis 1,000,000 the token is valid at clock 999,999 and invalid
		// from 1,000,000 onward, because the comparison is strict.
		return (hasUser() && System.currentTimeMillis() < expireTimeMillis);
	}

	/**
	 * 设置access token
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 设置到期时间
	 */
	public void setExpireTimeMillis(long milliseconds) {
		// Takes a point in time, not a duration, because isTokenValid compares it with the current
		// clock.
		expireTimeMillis = milliseconds;
	}

	/**
	 * 设置最后时间
	 */
	public void setLastTimeMillis(long lastTimeMillis) {
		this.lastTimeMillis = lastTimeMillis;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * 设置refresh token
	 */
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * lastTimeMillis is never exported, and the expiry is included only when it is above 0, so a
	 * cleared token yields at most appId.
	 */
	public Bundle toBundle() {
		Bundle b = new Bundle();
		if (!TextUtils.isEmpty(appId)) {
			b.putString("appId", appId);
		}
		if (!TextUtils.isEmpty(openId)) {
			b.putString("openId", openId);
		}
		if (!TextUtils.isEmpty(accessToken)) {
			b.putString("accessToken", accessToken);
		}
		if (!TextUtils.isEmpty(refreshToken)) {
			b.putString("refreshToken", refreshToken);
		}
		if (expireTimeMillis > 0) {
			b.putLong("expireTimeMillis", expireTimeMillis);
		}
		return b;
	}

	/**
	 * Each put has its own try, so one failure does not drop the other fields; the access and
	 * refresh token values are kept out of the log messages.
	 */
	public JSONObject toJSON() {
		JSONObject jo = new JSONObject();
		try {
			if (!TextUtils.isEmpty(appId))
				jo.put("appId", appId);
		} catch (JSONException je) {
			LOG.e(TAG, "put appId(" + appId + ") failed(JSONException)", je);
		}
		try {
			if (!TextUtils.isEmpty(openId))
				jo.put("openId", openId);
		} catch (JSONException je) {
			LOG.e(TAG, "put openId(" + openId + ") failed(JSONException)", je);
		}
		try {
			if (!TextUtils.isEmpty(accessToken))
				jo.put("accessToken", accessToken);
		} catch (JSONException je) {
			LOG.e(TAG, "put accessToken failed(JSONException)", je);
		}
		try {
			if (!TextUtils.isEmpty(refreshToken))
				jo.put("refreshToken", refreshToken);
		} catch (JSONException je) {
			LOG.e(TAG, "put refreshToken failed(JSONException)", je);
		}
		try {
			if (expireTimeMillis > 0)
				jo.put("expireTimeMillis", expireTimeMillis);
		} catch (JSONException je) {
			LOG.e(TAG, "put expireTimeMillis(" + expireTimeMillis + ") failed(JSONException)", je);
		}
		return jo;
	}

	@Override
	public String toString() {
		// The returned text includes the access and refresh token values when they are set.
		return toJSON().toString();
	}

}
