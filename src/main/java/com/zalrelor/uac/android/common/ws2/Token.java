package com.zalrelor.uac.android.common.ws2;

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

	@Override
	public String toString() {
		return "[token:" + (token == null ? "" : "***") + "][expiresIn:" + expiresIn + "][authtype:" + authtype + "]";
	}
}
