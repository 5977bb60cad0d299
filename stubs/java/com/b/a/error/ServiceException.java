// Stand-in for the error classes of the cloud upload SDK's bundled library (com.b.a): an unchecked exception for a failed upload service call.
package com.b.a.error;

public class ServiceException extends RuntimeException {

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
