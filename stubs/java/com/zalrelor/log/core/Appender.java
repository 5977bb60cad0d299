// Stand-in for the vendor logging library com.zalrelor.log.core (not served anywhere); only what
// com.cloud.upload.AppLogger calls.
package com.zalrelor.log.core;

public interface Appender {
	void append(int level, String tag, String message, Throwable tr);
}
