/*
 * A background thread that wakes every interval and prunes one manager's pool, closing expired
 * connections and connections idle past the timeout. It exits once the pool is empty. Only one
 * static instance is kept, and ensureRunning starts a new one only when none is alive, so the
 * manager can call it on every request.
 */
package com.cloud.upload;

import java.util.concurrent.TimeUnit;

class IdleConnectionReaper extends Thread {
	private final int idleTimeoutSeconds;
	private final IdleCleanConnManager connManager;
	private final int intervalSeconds;

	private static IdleConnectionReaper instance = null;

	public IdleConnectionReaper(IdleCleanConnManager connManager,
			int idleTimeoutSeconds, int intervalSeconds) {
		this.connManager = connManager;
		this.idleTimeoutSeconds = idleTimeoutSeconds;
		this.intervalSeconds = intervalSeconds;
	}

	public static synchronized void ensureRunning(
			IdleCleanConnManager connManager, int idleTimeoutSeconds,
			int intervalSeconds) {
		if (instance == null) {
			instance = new IdleConnectionReaper(connManager, idleTimeoutSeconds,
					intervalSeconds);
			instance.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				synchronized (this) {
					wait(this.intervalSeconds * 1000);
				}

				connManager.closeExpiredConnections();
				connManager.closeIdleConnections(idleTimeoutSeconds,
						TimeUnit.SECONDS);

				// Stop once the pool is empty; the next request starts a new reaper
				synchronized (IdleConnectionReaper.class) {
					// ensureRunning holds this same class lock. A request therefore cannot see a
					// non-null instance that is about to exit and then skip starting a new reaper.
					if (connManager.getConnectionsInPool() == 0) {
						instance = null;
						return;
					}
				}
			} catch (InterruptedException ex) {
				instance = null;
				return;
			}
		}
	}
}
