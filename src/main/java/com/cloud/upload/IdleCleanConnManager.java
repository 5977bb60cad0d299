/*
 * A thread-safe HTTP connection manager. On each connection request it makes sure one background
 * reaper is running, which every 30 seconds closes connections that have been idle for more than
 * 25 seconds.
 */
package com.cloud.upload;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

class IdleCleanConnManager extends ThreadSafeClientConnManager {
	public IdleCleanConnManager(HttpParams params, SchemeRegistry schemeRegistry) {
		super(params, schemeRegistry);
	}

	@Override
	public ClientConnectionRequest requestConnection(HttpRoute route,
			Object state) {
		IdleConnectionReaper.ensureRunning(this, 25, 30);
		return super.requestConnection(route, state);
	}
}
