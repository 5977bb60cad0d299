/*
 * Sends HTTP GET and POST requests through Apache HttpClient and passes each outcome to a listener
 * callback as an integer code plus response bytes. Each request picks a client from the current
 * APN: when APNManager reports an entry, a proxy-configured client cached per APN name is used;
 * otherwise one shared direct client is used. The do* methods run on the calling thread, turn the
 * status or exception into a code, and always return true. The public methods call them directly
 * or schedule them on the executor given at construction. The clients are static, so every
 * transporter instance shares the same connection pools.
 */
package com.zalrelor.uac.android.common.ws;

import android.os.Build;

import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ZipUtils;
import com.zalrelor.uac.android.common.ws.APNManager.APNEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HTTPTransporter {

	private final static String TAG = "HTTPTransporter";

	/**
	 * Used only by the *Async methods. It stays null when the transporter comes from the
	 * no-argument createTransporter().
	 */
	private ScheduledExecutorService executor = null;

	private APNManager apnManager = null;
	/**
	 * Lazily built direct client, shared by all instances and guarded by the static synchronized
	 * getter.
	 */
	private static HttpClient defaultHttpClient = null;
	/**
	 * Proxy clients keyed by APN name. An entry is built once from that APN's proxy host and port
	 * and then reused, even if a later APNEntry with the same name carries a different proxy.
	 */
	private static Map<String, HttpClient> proxyHttpClients = new HashMap<String, HttpClient>();

	private HTTPTransporter(ScheduledExecutorService executor) {
		apnManager = APNManager.getAPNManager(ContextUtils.getContext());
		this.executor = executor;
	}

	public final static HTTPTransporter createTransporter() {
		return new HTTPTransporter(null);
	}

	public final static HTTPTransporter createTransporter(
			ScheduledExecutorService executor) {
		return new HTTPTransporter(executor);
	}

	public static interface OnUploadListener {
		void onUpload(int rcode);
	}

	public static interface OnDownloadListener {
		void onDownload(int rcode, byte[] data);
	}

	public static interface OnRequestListener {
		void onRequest(int rcode, byte[] data);
	}

	public static interface OnTransListener {
		void onTransfer(long sent, long total);
	}

	/**
	 * Builds a client with its own thread-safe pool: a 5000 ms wait for a pooled connection, at
	 * most 5 connections per route and 20 in total, a 10 s connect timeout and a 20 s read
	 * timeout. A non-null proxy becomes the default route for every request this client sends.
	 */
	private static HttpClient createHttpClient(HttpHost proxy) {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		HttpParams httpParams = new BasicHttpParams();
		// The release string comes from the device, e.g. "UAC/1.0.0 (Android 4.4; Linux)".
		HttpProtocolParams.setUserAgent(httpParams, "UAC/1.0.0 (" + "Android "
				+ Build.VERSION.RELEASE + "; " + "Linux)");
		// conn params
		ConnManagerParams.setTimeout(httpParams, 5000);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(5));
		ConnManagerParams.setMaxTotalConnections(httpParams, 20);
		// conn&socket params
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		ClientConnectionManager conman = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);

		HttpClient http = new DefaultHttpClient(conman, httpParams);
		if (proxy != null) {
			http.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		return http;
	}

	/**
	 * Static synchronized, so concurrent first calls from any instance create only one direct
	 * client.
	 */
	private static synchronized HttpClient getDefaultHttpClient() {
		if (null == defaultHttpClient) {
			LOG.i(TAG, "create default instance of http client");
			defaultHttpClient = createHttpClient(null);
		}
		return defaultHttpClient;
	}

	/**
	 * Synchronized on the class, so the containsKey/put pair cannot build two clients for one APN
	 * name.
	 */
	private static synchronized HttpClient getProxyHttpClient(APNEntry apn) {

		HttpClient proxyHttpClient = null;
		String apnName = apn.getApn();
		if (proxyHttpClients.containsKey(apnName)) {
			proxyHttpClient = proxyHttpClients.get(apnName);
		} else {
			String host = apn.getProxy(); // 用apn的proxy做为host
			int port = apn.getPort();
			HttpHost proxy = new HttpHost(host, port);
			LOG.i(TAG, "[apn:" + apnName + "][proxy:" + host + "][port:" + port
					+ "] create proxy instance of http client");
			proxyHttpClient = createHttpClient(proxy);
			proxyHttpClients.put(apnName, proxyHttpClient);
		}
		return proxyHttpClient;
	}

	/**
	 * Chooses a client the same way doGet and doPost do inline, but without keeping the proxy flag
	 * that those methods use for decompression.
	 */
	private HttpClient getHttpClient() {
		HttpClient httpClient = null;
		APNEntry apnEntry = apnManager.getAPN();
		if (null != apnEntry) {
			httpClient = getProxyHttpClient(apnEntry);
		} else {
			httpClient = getDefaultHttpClient();
		}
		return httpClient;
	}

	/**
	 * The header is matched case-insensitively as a substring, so "GZIP" and "x-gzip" both count.
	 * A missing or empty Content-Encoding counts as uncompressed.
	 */
	private boolean isCompressed(HttpEntity entity) {
		Header contentEncoding = entity.getContentEncoding();
		if (null != contentEncoding) {
			String encoding = contentEncoding.getValue();
			if (!TextUtils.isEmpty(encoding)
					&& encoding.toLowerCase(Locale.US).contains(
							"gzip")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when ZipUtils.ungz throws, so the caller may then report rcode 0 with null
	 * data.
	 */
	private byte[] decompress(byte[] source) {
		byte[] result = null;
		try {
			result = ZipUtils.ungz(source);
		} catch (Exception ex) {
			LOG.e(TAG, "ungzip failed(Exception)", ex);
		}
		return result;
	}

	/**
	 * Copies each map entry into a header in iteration order. The map must not be null; an empty
	 * map gives an empty array, which leaves the request without custom headers.
	 */
	private Header[] map2Header(Map<String, String> headers) {
		Header[] result = new Header[headers.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			result[i] = new BasicHeader(entry.getKey(), entry.getValue());
			i++;
		}

		return result;
	}

	/**
	 * Refuses the task and returns null once the executor is shut down or terminated. The async
	 * callers ignore this result.
	 */
	private ScheduledFuture<?> schedule(Runnable command, long delay,
			TimeUnit unit) {
		if (executor.isShutdown() || executor.isTerminated()) {
			LOG.e(TAG, "[executor:" + executor.hashCode()
					+ "] executor is shutdown");
			return null;
		}

		return executor.schedule(command, delay, unit);
	}

	/**
	 * Fetches the URL with GET and streams the body into memory, reporting progress as it goes.
	 * The listener always receives the accumulated bytes, which are an empty array for a non-2xx
	 * status.
	 */
	final boolean doDownload(String url, OnDownloadListener listener,
			OnTransListener translistener) {
		long start = 0, dlMills = 0, getMills = 0;
		// 3000 is the code left in place when execute fails before any status is read.
		int rcode = 3000;
		HttpEntity entity = null;
		HttpResponse resp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Each read fills up to 4096 bytes. For a 10000-byte body, onTransfer might get ready =
		// 4096, 8192, then 10000, all with total = 10000.
		byte[] buffer = new byte[4096];
		int len = 0;
		long ready = 0;
		try {
			HttpGet get = new HttpGet(url);
			start = System.currentTimeMillis();
			resp = getHttpClient().execute(get);
			getMills = System.currentTimeMillis() - start;

			start = System.currentTimeMillis();
			StatusLine status = resp.getStatusLine();
			rcode = status.getStatusCode();
			// Only 200 to 299 count as success; 3xx redirects that reach this point are reported
			// as 3002.
			if (rcode >= 300 || rcode < 200) {
				dlMills = 0;
				rcode = 3002;
				entity = resp.getEntity();
				if (null != entity) {
					// Drains the error body so its connection can go back to the pool.
					entity.consumeContent();
				}
			} else {
				entity = resp.getEntity();
				if (null != entity) {
					// HttpEntity reports a negative length when the server sends none, so
					// listeners should not assume total is positive.
					long total = entity.getContentLength();
					InputStream is = entity.getContent();
					while (-1 != (len = is.read(buffer))) {
						baos.write(buffer, 0, len);
						ready += len;
						if (null != translistener) {
							translistener.onTransfer(ready, total);
						}
					}
					dlMills = System.currentTimeMillis() - start;
					rcode = 0;
				} else {
					rcode = 3003;
				}
			}
			LOG.i(TAG, "[url:" + url + "][respMillis:" + getMills
					+ "][recvMillis:" + dlMills + "][rcode:" + rcode
					+ "] do download done(" + status + ")");
			return true;
		} catch (ClientProtocolException ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do download failed(ClientProtocolException)", ex);
			return true;
		} catch (IOException ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do download failed(IOException)", ex);
			return true;
		} catch (Exception ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do download failed(Exception)", ex);
			return true;
		} catch (Throwable e) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do download failed(Throwable)", e);
			return true;
		} finally {
			if (null != listener) {
				listener.onDownload(rcode, baos.toByteArray());
			}

		}
	}

	/**
	 * Issues a GET to the URL, drains any 2xx body into a buffer that is never handed out, and
	 * reports only the resulting code, with progress through translistener.
	 */
	final boolean doUpload(String url, OnUploadListener listener,
			OnTransListener translistener) {
		long start = 0, dlMills = 0, getMills = 0;
		int rcode = 3000;
		HttpEntity entity = null;
		HttpResponse resp = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		long ready = 0;
		try {
			HttpGet get = new HttpGet(url);
			start = System.currentTimeMillis();
			resp = getHttpClient().execute(get);
			getMills = System.currentTimeMillis() - start;

			start = System.currentTimeMillis();
			StatusLine status = resp.getStatusLine();
			rcode = status.getStatusCode();
			// A non-2xx response sets 3002 without reading or consuming its entity here.
			if (rcode >= 300 || rcode < 200) {
				dlMills = 0;
				rcode = 3002;
			} else {
				entity = resp.getEntity();
				if (null != entity) {
					long total = entity.getContentLength();
					InputStream is = entity.getContent();
					while (-1 != (len = is.read(buffer))) {
						baos.write(buffer, 0, len);
						ready += len;
						if (null != translistener) {
							translistener.onTransfer(ready, total);
						}
					}
					dlMills = System.currentTimeMillis() - start;
					rcode = 0;
				} else {
					rcode = 3003;
				}
			}
			LOG.i(TAG, "[url:" + url + "][respMillis:" + getMills
					+ "][recvMillis:" + dlMills + "][rcode:" + rcode
					+ "] do upload done(" + status + ")");
			return true;
		} catch (ClientProtocolException ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do upload failed(ClientProtocolException)", ex);
			return true;
		} catch (IOException ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do upload failed(IOException)", ex);
			return true;
		} catch (Exception ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do upload failed(Exception)", ex);
			return true;
		} catch (Throwable e) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do upload failed(Throwable)", e);
			return true;
		} finally {
			if (null != listener) {
				listener.onUpload(rcode);
			}

		}
	}

	/**
	 * Sends a GET with the caller's headers and hands the listener the complete body, gunzipped
	 * when a proxy marked it compressed. Codes: 0 success, 3002 non-2xx, 3003 no entity, 3004
	 * protocol error, 3005 I/O error.
	 */
	final boolean doGet(String url, Map<String, String> headers,
			OnRequestListener listener) {
		long start = 0, dlMills = 0, getMills = 0;
		int rcode = 3000;
		HttpEntity entity = null;
		HttpResponse resp = null;
		byte[] bs = null;
		try {
			HttpClient client = null;
			// Only a proxied response is checked for gzip; a direct response is returned as the
			// server sent it.
			boolean useProxy = false;
			// Is proxy available?
			APNEntry apn = apnManager.getAPN();
			if (null != apn) {
				useProxy = true;
				client = getProxyHttpClient(apn);
			} else {
				useProxy = false;
				client = getDefaultHttpClient();
			}

			HttpGet get = new HttpGet(url);
			get.setHeaders(map2Header(headers));
			start = System.currentTimeMillis();
			resp = client.execute(get);
			getMills = System.currentTimeMillis() - start;

			start = System.currentTimeMillis();
			StatusLine status = resp.getStatusLine();
			rcode = status.getStatusCode();
			if (rcode >= 300 || rcode < 200) {
				dlMills = 0;
				// The listener gets null data for any non-2xx status.
				bs = null;
				rcode = 3002;
				entity = resp.getEntity();
				if (null != entity) {
					entity.consumeContent();
				}
			} else {
				entity = resp.getEntity();
				if (null != entity) {
					if (useProxy && isCompressed(entity)) {
						// Proxy will compress response
						LOG.d(TAG, "[url:" + url
								+ "] decompress response compressed by proxy server");
						byte[] source = EntityUtils.toByteArray(entity);
						bs = decompress(source);
					} else {
						bs = EntityUtils.toByteArray(entity);
					}
					dlMills = System.currentTimeMillis() - start;
					rcode = 0;
				} else {
					rcode = 3003;
				}
			}
			LOG.i(TAG, "[url:" + url + "][respMillis:" + getMills
					+ "][recvMillis:" + dlMills + "][rcode:" + rcode
					+ "] do get done(" + status + ")");
			return true;
		} catch (ClientProtocolException ex) {
			// start is still 0 if the exception came before execute, so this value would be the
			// full epoch time rather than a duration.
			getMills = System.currentTimeMillis() - start;
			rcode = 3004;
			LOG.e(TAG, "[url:" + url + "][millis:" + getMills
					+ "] do get failed(ClientProtocolException)", ex);
			return true;
		} catch (IOException ex) {
			getMills = System.currentTimeMillis() - start;
			rcode = 3005;
			LOG.e(TAG, "[url:" + url + "][millis:" + getMills
					+ "] do get failed(IOException)", ex);
			return true;
		} catch (Exception ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do get failed(Exception)", ex);
			return true;
		} catch (Throwable e) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do get failed(Throwable)", e);
			return true;
		} finally {
			if (null != listener) {
				listener.onRequest(rcode, bs);
			}
		}
	}

	/**
	 * Same flow and codes as doGet but with POST. A null body sends the request with no entity.
	 */
	final boolean doPost(String url, Map<String, String> headers, byte[] body,
			OnRequestListener listener) {
		long start = 0, dlMills = 0, getMills = 0;
		int rcode = 3000;
		HttpEntity entity = null;
		HttpResponse resp = null;
		byte[] bs = null;

		try {
			HttpClient client = null;
			boolean useProxy = false;
			// Is proxy available?
			APNEntry apn = apnManager.getAPN();
			if (null != apn) {
				useProxy = true;
				client = getProxyHttpClient(apn);
			} else {
				useProxy = false;
				client = getDefaultHttpClient();
			}

			HttpPost post = new HttpPost(url);
			post.setHeaders(map2Header(headers));
			if (null != body) {
				// The array is wrapped without setting a content type; callers supply one through
				// headers if the server needs it.
				post.setEntity(new ByteArrayEntity(body));
			}

			start = System.currentTimeMillis();
			resp = client.execute(post);
			getMills = System.currentTimeMillis() - start;

			start = System.currentTimeMillis();
			StatusLine status = resp.getStatusLine();
			rcode = status.getStatusCode();
			if (rcode >= 300 || rcode < 200) {
				dlMills = 0;
				bs = null;
				rcode = 3002;
				entity = resp.getEntity();
				if (null != entity) {
					entity.consumeContent();
				}
			} else {
				entity = resp.getEntity();
				if (null != entity) {
					// The same proxy-gzip rule as doGet; EntityUtils reads the whole body into
					// memory first.
					if (useProxy && isCompressed(entity)) {
						// Proxy will compress response
						LOG.d(TAG, "[url:" + url
								+ "] decompress response compressed by proxy server");
						byte[] source = EntityUtils.toByteArray(entity);
						bs = decompress(source);
					} else {
						bs = EntityUtils.toByteArray(entity);
					}
					dlMills = System.currentTimeMillis() - start;
					rcode = 0;
				} else {
					rcode = 3003;
				}
			}
			LOG.i(TAG, "[url:" + url + "][respMillis:" + getMills
					+ "][recvMillis:" + dlMills + "][rcode:" + rcode
					+ "] do post done(" + status + ")");
			return true;
		} catch (ClientProtocolException ex) {
			getMills = System.currentTimeMillis() - start;
			rcode = 3004;
			LOG.e(TAG, "[url:" + url + "][millis:" + getMills
					+ "] do post failed(ClientProtocolException)", ex);
			return true;
		} catch (IOException ex) {
			getMills = System.currentTimeMillis() - start;
			rcode = 3005;
			LOG.e(TAG, "[url:" + url + "][millis:" + getMills
					+ "] do post failed(IOException)", ex);
			return true;
		} catch (Exception ex) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do post failed(Exception)", ex);
			return true;
		} catch (Throwable e) {
			LOG.e(TAG, "[url:" + url + "][millis:"
					+ (System.currentTimeMillis() - start)
					+ "] do post failed(Throwable)", e);
			return true;
		} finally {
			if (null != listener) {
				listener.onRequest(rcode, bs);
			}
		}
	}

	/**
	 * Synchronous POST of data; the argument order differs from post(), so body and headers swap
	 * places.
	 */
	public boolean upload(String url, byte[] data, Map<String, String> headers,
			OnRequestListener listener) {
		return doPost(url, headers, data, listener);
	}

	/**
	 * Runs doDownload on the calling thread, so it blocks for up to the client timeouts.
	 */
	public boolean download(String url, OnDownloadListener listener,
			OnTransListener translistener) {
		LOG.d(TAG, "[url:" + url + "] download file ...");
		return doDownload(url, listener, translistener);
	}

	/**
	 * Despite the headers parameter, delegates to doUpload, which takes no headers.
	 */
	public boolean uplaod(String url, Map<String, String> headers,
			OnUploadListener listener, OnTransListener translistener) {
		LOG.d(TAG, "[url:" + url + "] uplaod file ...");
		return doUpload(url, listener, translistener);
	}

	/**
	 * Blocking GET; the listener is called before this returns.
	 */
	public boolean get(final String url, final Map<String, String> headers,
			final OnRequestListener listener) {
		LOG.d(TAG, "[url:" + url + "] http get ...");
		return doGet(url, headers, listener);
	}

	/**
	 * Schedules doGet with zero delay. The true result only means the call was made; success or
	 * failure reaches the listener alone, and nothing reaches it if schedule refused the task.
	 */
	public boolean getAsync(final String url,
			final Map<String, String> headers, final OnRequestListener listener) {
		LOG.d(TAG, "[url:" + url + "] http get async ...");
		schedule(new Runnable() {

			@Override
			public void run() {
				doGet(url, headers, listener);
			}

		}, 0, TimeUnit.MICROSECONDS);
		return true;
	}

	public boolean post(final String url, final Map<String, String> headers,
			final byte[] body, final OnRequestListener listener) {
		LOG.d(TAG, "[url:" + url + "] http post ...");
		return doPost(url, headers, body, listener);
	}

	/**
	 * Same scheduling pattern as getAsync, with the body captured by the task.
	 */
	public boolean postAsync(final String url,
			final Map<String, String> headers, final byte[] body,
			final OnRequestListener listener) {
		LOG.d(TAG, "[url:" + url + "] http post async ...");
		schedule(new Runnable() {

			@Override
			public void run() {
				doPost(url, headers, body, listener);
			}

		}, 0, TimeUnit.MICROSECONDS);
		return true;
	}

	/**
	 * The listener and progress callbacks run on an executor thread, not the caller's.
	 */
	public boolean downloadAsync(final String url,
			final OnDownloadListener listener,
			final OnTransListener translistener) {
		LOG.d(TAG, "[url:" + url + "] download file async ...");
		schedule(new Runnable() {

			@Override
			public void run() {
				doDownload(url, listener, translistener);
			}

		}, 0, TimeUnit.MICROSECONDS);
		return true;
	}

	/**
	 * Schedules doUpload; like the other async methods, it needs the executor passed to
	 * createTransporter(executor).
	 */
	public boolean uploadAsync(final String url,
			final OnUploadListener listener,
			final OnTransListener translistener) {
		LOG.d(TAG, "[url:" + url + "] upload file async ...");
		schedule(new Runnable() {

			@Override
			public void run() {
				doUpload(url, listener, translistener);
			}

		}, 0, TimeUnit.MICROSECONDS);
		return true;
	}

}
