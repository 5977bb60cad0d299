/*
 * Throwable that keeps its own message field, returned by getMessage; it is null after the
 * no-argument constructor.
 */
package com.zenlalio.android.coolyou.service;

public class ServiceException extends Throwable {

	private String message;

	public ServiceException() {
		super();
	}

	public ServiceException(String msg) {
		this.message = msg;
	}

	public String getMessage() {
		return message;
	}

}
