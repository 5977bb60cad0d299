/*
 * Builds a new HttpClient on every call, each with its own ConnectionManager pool, so clients do
 * not share connections. The pool allows 20 connections in total and six per route, with http on
 * port 80 and https on 443 through the default SSL socket factory. Client parameters add the
 * system proxy, timeouts, buffer size, HTTP/1.1, UTF-8 and a fixed user agent.
 */
package com.zenlalio.android.coolyou.imageloader;

import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

class HttpClientFactory
{
    public static HttpClient createHttpClient() throws Exception
    {
        try {
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnPerRoute());
			ConnManagerParams.setMaxTotalConnections(params, 20);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			SchemeRegistry registry = new SchemeRegistry();
	 		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	 		registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ConnectionManager(params, registry);

            BasicHttpParams clientparams = new BasicHttpParams();
            // The proxy is set only when a host exists and the port is not -1; otherwise requests
            // go direct.
            String proxyhost = Proxy.getDefaultHost();
            int proxyport = Proxy.getDefaultPort();

            if (proxyhost != null && proxyport != -1) {
                clientparams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyhost, proxyport));
            }

            // Connect timeout 5000 ms, read timeout 10000 ms, socket buffer 8192 bytes.
            HttpConnectionParams.setConnectionTimeout(clientparams, 5000);
            HttpConnectionParams.setSoTimeout(clientparams, 10000);
            HttpConnectionParams.setSocketBufferSize(clientparams, 8192);
            HttpProtocolParams.setVersion(clientparams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(clientparams, HTTP.UTF_8);
            HttpProtocolParams.setUserAgent(clientparams, "CFS_Coolyun/1.0.0.0");

			
			return new DefaultHttpClient(ccm, clientparams);
        } catch (Exception e) {
            // Rethrows the same exception unchanged.
            throw e;
        }
    }
}
