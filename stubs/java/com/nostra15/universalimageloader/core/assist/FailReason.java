// Stand-in for the failure reason of the app's renamed Universal Image Loader fork: the Universal Image Loader 1.9.0 reason.
package com.nostra15.universalimageloader.core.assist;

public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
