// Stand-in for the vendor logging library com.zalrelor.log.core: appends lines to dir/name and
// rolls the file over to name.1 .. name.<backups> when it passes the maximum size.
package com.zalrelor.log.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileAppender implements Appender {
	private final File file;
	private final int backups;
	private long maxFileSize = Long.MAX_VALUE;

	public FileAppender(String dir, String name, int backups) {
		this.file = new File(dir, name);
		this.backups = backups;
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public synchronized void append(int level, String tag, String message, Throwable tr) {
		if (file.length() > maxFileSize) {
			for (int i = backups - 1; i >= 1; i--) {
				new File(file.getPath() + "." + i).renameTo(new File(file.getPath() + "." + (i + 1)));
			}
			file.renameTo(new File(file.getPath() + ".1"));
		}
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file, true));
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " "
					+ "VDIWE".charAt(Math.max(0, Math.min(4, level - 2))) + "/" + tag + ": " + message);
			if (tr != null) {
				tr.printStackTrace(out);
			}
			out.close();
		} catch (IOException e) {
			// a log line that cannot be written is dropped
		}
	}
}
