/*
 * Fetches image bytes for the image loader with a newly built HttpClient per request. Each request
 * sends fixed Accept, Accept-Language and User-Agent headers and asks for gzip or deflate; the
 * body is then unwrapped according to its Content-Encoding header.
 */
package com.zenlalio.android.coolyou.imageloader;

import android.content.Context;

import com.nostra15.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpImageDownloader extends BaseImageDownloader{

	public HttpImageDownloader(Context context) {
		super(context);
	}
	/**
	 * Returns null if building the client throws; the exception is neither logged nor rethrown,
	 * and b then returns null as well.
	 */
	private HttpClient createClient()
    {
        HttpClient client = null;
        try {
            client = HttpClientFactory.createHttpClient();
            HttpClientParams.setCookiePolicy(client.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        } catch (Exception e) {
        	e.fillInStackTrace();
        }
        return client;
    }
	@Override
	protected InputStream b(String uri, Object extra) throws IOException {
		InputStream bis = null;
		HttpClient hc = createClient();
		if (hc!=null) {
			  HttpGet get = new HttpGet(uri);  
			  get.setHeader("Accept", "text/html");
			  get.setHeader("Accept-Language", "zh-CN");
			  get.setHeader("Accept-Encoding", "gzip,deflate");
			  get.setHeader("User-Agent", "JavaCFS(Android)");
			  HttpResponse res = hc.execute(get);
			  // BufferedHttpEntity keeps the body in memory when the source entity is not
			  // repeatable, so the returned stream does not depend on the open connection.
			  HttpEntity entity = new BufferedHttpEntity(res.getEntity());
			  bis = entity.getContent();
			  Header ce = entity.getContentEncoding();
			  // A missing header or value gives "", which matches neither branch; for example "
			  // GZIP " is trimmed and matches gzip, since the test ignores case.
			  String enc = ce != null && ce.getValue() != null ? ce.getValue().trim() : "";
			  if (enc.equalsIgnoreCase("gzip")) {
				  bis = new GZIPInputStream(bis);
			  } else if (enc.equalsIgnoreCase("deflate")) {
				  bis = new InflaterInputStream(bis);
			  }
			}
		return bis;
	}

}
