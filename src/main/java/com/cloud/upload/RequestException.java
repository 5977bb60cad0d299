/*
 * Checked exception, message only, thrown when building a request URL fails.
 */
package com.cloud.upload;

/**
 * 请求参数错误
 *
 */
@SuppressWarnings("serial")
public class RequestException extends Exception {
	public RequestException(String msg) {
		super(msg);
	}
}
