// Stand-in for the vendor logging library com.zalrelor.log.core: process-wide log with levels as
// android.util.Log (2 verbose .. 6 error); configure(c, level) keeps messages at or above level.
package com.zalrelor.log.core;

public class Log {
	private static LogConfiguration configuration = new LogConfiguration();
	private static int minLevel = 0;

	public static synchronized void configure(LogConfiguration c, int level) {
		configuration = c;
		minLevel = level;
	}

	private static synchronized void write(int level, String tag, String message, Throwable tr) {
		if (level < minLevel) {
			return;
		}
		for (Appender appender : configuration.appenders) {
			appender.append(level, tag, message, tr);
		}
	}

	public static void debug(String tag, String message) {
		write(android.util.Log.DEBUG, tag, message, null);
	}

	public static void info(String tag, String message) {
		write(android.util.Log.INFO, tag, message, null);
	}

	public static void warn(String tag, String message) {
		write(android.util.Log.WARN, tag, message, null);
	}

	public static void error(String tag, String message, Throwable tr) {
		write(android.util.Log.ERROR, tag, message, tr);
	}
}
