/*
 * Waits one check interval, closes the manager's expired connections and those idle past the
 * timeout, then ends and clears the shared instance. At most one runs at a time, and the next
 * requestConnection starts a fresh one.
 */
package com.zenlalio.android.coolyou.imageloader;

import java.util.concurrent.TimeUnit;

class ConnectionReaper extends Thread
{

	private final ConnectionManager manager;
    private final int idleTimeout;
    private final int checkIntervalSeconds;
    
    private static ConnectionReaper instance = null;
    
    public ConnectionReaper(final ConnectionManager manager,
                            final int idleTimeout,
                            final int checkIntervalSeconds)
    {
		super();
		this.manager = manager;
		this.idleTimeout = idleTimeout;
		this.checkIntervalSeconds = checkIntervalSeconds;
	}

    public static synchronized void ensureStarted(final ConnectionManager manager,
                                                  final int idleTimeout,
                                                  final int checkIntervalSeconds)
    {
        // While a reaper is alive the arguments are ignored, so another manager's idle connections
        // are closed only by a reaper that manager started itself.
        if (instance == null) {
            instance = new ConnectionReaper(manager, idleTimeout, checkIntervalSeconds);
            instance.start();
        }
    }
    
	@Override
	public void run()
	{
		try {
			synchronized (this) {
				// Seconds become milliseconds: 30 * 1000 = 30000 ms.
				this.wait(this.checkIntervalSeconds * 1000);
			}
			this.manager.closeExpiredConnections();
			this.manager.closeIdleConnections(this.idleTimeout, TimeUnit.SECONDS);
	
			synchronized (ConnectionReaper.class) {
				instance = null;
			}
		} catch (InterruptedException ex) {
			instance = null;
		}
		
	}
}
