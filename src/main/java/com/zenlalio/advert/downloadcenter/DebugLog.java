/*
 * Static logging entry points that take a message and arguments. Every method body shown is empty,
 * so calls produce no output. The flags are volatile, so a change made on one thread is seen by
 * others.
 */
package com.zenlalio.advert.downloadcenter;

public final class DebugLog {
	private static volatile boolean verboseEnabled = false;
	private static volatile boolean traceEnabled = false;

	public static void logVerbose(String msg, Object... args) {
		if (DebugLog.verboseEnabled) {
		}
	}

	public static void logInfo(String msg, Object... args) {
	}

	public static void logError(String msg, Object... args) {
	}

	public static void logWarn(String msg, Object... args) {
	}

	public static void logException(Throwable throwable) {
	}

	public static void setVerboseEnabled(boolean enabled) {
		DebugLog.verboseEnabled = enabled;
	}

}
