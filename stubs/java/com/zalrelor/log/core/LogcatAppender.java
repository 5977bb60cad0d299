// Stand-in for the vendor logging library com.zalrelor.log.core: writes to logcat under one tag.
package com.zalrelor.log.core;

public class LogcatAppender implements Appender {
	private final String logTag;

	public LogcatAppender(String logTag) {
		this.logTag = logTag;
	}

	public void append(int level, String tag, String message, Throwable tr) {
		android.util.Log.println(level, logTag, tag + ": " + message
				+ (tr == null ? "" : "\n" + android.util.Log.getStackTraceString(tr)));
	}
}
