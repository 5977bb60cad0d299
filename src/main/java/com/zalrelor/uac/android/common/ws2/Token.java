package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.KVUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app token as the account server issues it: the token, its expiry (absolute milliseconds, as
 * text; "0" when already past) and its auth type.
 */
public class Token {
	public static final String EXPIRED = "expired";

	private final String token;
	private final String expiresIn;
	private final String authtype;

	public Token(String token, String expiresIn, String authtype) {
		this.token = token;
		this.expiresIn = expiresIn;
		this.authtype = authtype;
	}

	public String getAuthtype() {
		return authtype;
	}

	public boolean isExpired() {
		try {
			return Long.parseLong(expiresIn) <= System.currentTimeMillis();
		} catch (Exception e) {
			return true;
		}
	}

	/** The token, its expiry and its auth type as JSON text, the way the persistences store it. */
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		KVUtils.put(json, "token", token);
		KVUtils.put(json, "expiresIn", expiresIn);
		KVUtils.put(json, "authtype", authtype);
		return json.toString();
	}

	@Override
	public String toString() {
		return "[token:" + (token == null ? "" : "***") + "][expiresIn:" + expiresIn + "][authtype:" + authtype + "]";
	}
}
