// Stand-in for the error classes of the cloud upload SDK's bundled library (com.b.a): an unchecked exception for a request that ended without a result.
package com.b.a.error;

public class ResultException extends RuntimeException {

	public ResultException(String message) {
		super(message);
	}
}
