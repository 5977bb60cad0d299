/*
 * Sets up one process-wide logger that writes both to size-capped files and to logcat, and
 * forwards debug, info, warn and error messages under a tag taken from a class name. The first
 * getInstance call does all the configuration; later calls return the same object and their
 * arguments have no effect.
 */
package com.cloud.upload;

import com.zalrelor.log.core.FileAppender;
import com.zalrelor.log.core.Log;
import com.zalrelor.log.core.LogConfiguration;
import com.zalrelor.log.core.LogcatAppender;

import java.io.File;

public class AppLogger {

	private static String tag = "";
	private static AppLogger instance = null;

	public static AppLogger getInstance(Class<?> clazz, String logPath,
			String logName) {
		// The tag is the first caller's class name, because a second caller's class, path or log
		// name is never applied.
		if (instance == null) {
			init(clazz, logPath, logName, 0);
		}

		return instance;
	}

	private static void init(Class<?> clazz, String logPath, String logName,
			int level) {
		if (instance == null) {
			instance = LoggerHolder.instance;
			configure(clazz, logPath, logName, level);
		}
	}

	private static void configure(Class<?> clazz, String logPath,
			String logName, int level) {

		tag = clazz.getName();

		// The directory and its parents are created first so the file appender has somewhere to
		// write.
		File f = new File(logPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		LogConfiguration c = new LogConfiguration();
		FileAppender appender = new FileAppender(
				logPath, logName, 3);
		// Each log file is capped at 1048576 bytes, which is 1 MiB.
		appender.setMaxFileSize(1048576L);
		c.addAppender(appender);
		c.addAppender(new LogcatAppender("CFSAndroidClient"));
		Log.configure(c, level);
	}

	public void logDebug(String message) {
		Log.debug(tag, message);
	}

	public void logError(String message, Throwable tr) {
		Log.error(tag, message, tr);
	}

	public void logInfo(String message) {
		Log.info(tag, message);
	}

	public void logWarn(String message) {
		Log.warn(tag, message);
	}
}
