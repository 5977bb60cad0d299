package com.zalrelor.uac.android.api;

/**
 * Error of an SDK call: a code (0 none, -1 unknown, else the account server's or the SDK's code)
 * and an optional message.
 */
public class ErrInfo {
	private int error;
	private String message;

	public ErrInfo(int error) {
		this(error, null);
	}

	public ErrInfo(int error, String message) {
		this.error = error;
		this.message = message;
	}

	public int getError() {
		return error;
	}


	@Override
	public String toString() {
		return "[error:" + error + "][message:" + message + "]";
	}
}
