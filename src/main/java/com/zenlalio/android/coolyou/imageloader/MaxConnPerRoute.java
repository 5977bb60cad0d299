/*
 * Limits every route to six pooled connections, whatever the host or port.
 */
package com.zenlalio.android.coolyou.imageloader;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class MaxConnPerRoute implements ConnPerRoute
{

	public int getMaxForRoute(HttpRoute route)
	{
		return 6;
	}

}
