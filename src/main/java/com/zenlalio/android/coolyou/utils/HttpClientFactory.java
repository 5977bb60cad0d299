/*
 * Builds loopj HTTP clients that share one setup: a single connection, UTF-8 content charset, a
 * fixed user agent, and Accept and Accept-Language headers.
 */
package com.zenlalio.android.coolyou.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {
    public static AsyncHttpClient newAsyncClient() {
        return new AsyncHttpClient();
    }

    /**
     * The flag picks one of the two constructors below; the return type is AsyncHttpClient in both
     * cases because SyncHttpClient extends it.
     */
    public static AsyncHttpClient createClient(boolean async) {
        AsyncHttpClient client;
        if (async) {
            client = newAsyncClient();
        } else {
            client = newSyncClient();
            client.setThreadPool(null);
        }
        // Caps the client's pooled connections at 1.
        client.setMaxConnections(1);
        HttpParams params = client.getHttpClient().getParams();
        HttpConnectionParams.setTcpNoDelay(params, false);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUserAgent(params, "CFS_Coolyun/1.0.0.0");
        client.addHeader("Accept", "text/html");
        client.addHeader("Accept-Language", "zh-CN");
        return client;
    }

    public static SyncHttpClient newSyncClient() {
        return new SyncHttpClient();
    }
}
