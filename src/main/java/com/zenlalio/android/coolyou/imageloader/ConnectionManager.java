/*
 * Pooled connection manager that, before handing out each connection, makes sure a
 * ConnectionReaper is running with a 25-second idle timeout and a 30-second check interval, then
 * delegates to the thread-safe parent.
 */
package com.zenlalio.android.coolyou.imageloader;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

class ConnectionManager extends ThreadSafeClientConnManager
{
	
	
	 public ConnectionManager(HttpParams params, SchemeRegistry schreg)
	 {
		super(params, schreg);
	 }
	 
	 @Override
	 public ClientConnectionRequest requestConnection(HttpRoute route, Object state)
	 {
        ConnectionReaper.ensureStarted(this, 25, 30);
        return super.requestConnection(route, state);
     }
}
