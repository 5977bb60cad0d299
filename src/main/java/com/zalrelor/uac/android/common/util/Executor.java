package com.zalrelor.uac.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work on one shared thread pool.
 */
public class Executor {
	private static final String TAG = "Executor";

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}

	/**
	 * A Runnable whose rundo may throw: anything thrown is logged under the name, never passed on.
	 */
	public static abstract class RunNoThrowable implements Runnable {
		private final String name;

		public RunNoThrowable() {
			this("");
		}

		public RunNoThrowable(String name) {
			this.name = name;
		}

		public abstract void rundo();

		@Override
		public final void run() {
			try {
				rundo();
			} catch (Throwable t) {
				LOG.e(TAG, "[" + name + "] run failed(Throwable)", t);
			}
		}
	}
}
