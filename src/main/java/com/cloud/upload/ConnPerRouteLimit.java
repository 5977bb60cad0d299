/*
 * Limits the HTTP connection pool to six concurrent connections for every route, whatever the
 * route.
 */
package com.cloud.upload;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class ConnPerRouteLimit implements ConnPerRoute {
	public int getMaxForRoute(HttpRoute route) {
		return 6;
	}
}
