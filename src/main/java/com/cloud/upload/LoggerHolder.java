/*
 * Holds the single AppLogger, created when this class is first loaded; AppLogger.init hands it
 * out.
 */
package com.cloud.upload;

class LoggerHolder {
	static final AppLogger instance = new AppLogger();
}
