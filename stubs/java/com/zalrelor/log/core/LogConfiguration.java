// Stand-in for the vendor logging library com.zalrelor.log.core: the appenders a Log writes to.
package com.zalrelor.log.core;

import java.util.ArrayList;
import java.util.List;

public class LogConfiguration {
	final List<Appender> appenders = new ArrayList<Appender>();

	public void addAppender(Appender appender) {
		appenders.add(appender);
	}
}
