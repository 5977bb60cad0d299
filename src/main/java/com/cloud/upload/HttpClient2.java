/*
 * Wraps one Apache HttpClient for GET, multipart and string-body POST requests and file downloads,
 * and picks an upload host from a local SQLite table. Each request method checks the shared
 * cancelled flag and stores its request in currentRequest so cancel() can abort it. It then hands
 * the request to execute(), which creates the client lazily and turns non-200 replies into
 * ServerException and I/O failures into HttpException. buildUrl() calls pickHost(), which reads
 * host records through HostnameDao, probes stale hosts with get() and writes the chosen index
 * back. setContext() must come before pickHost(), and setAppId/setAppSecret before initLogger().
 */
package com.cloud.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.error.ResultException;
import com.b.a.hostdb.HostnameDao;
import com.b.a.hostdb.HostnameDbHelper;
import com.b.a.hostdb.HostnameRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 提供和服务器交互的各种方法, 包括post/get, 异常处理
 */
public class HttpClient2 {
	/**
	 * Created on first use by execute() or downloadToFile() and dropped by closeConnections(); the
	 * next request then builds a fresh one.
	 */
	private HttpClient httpClient = null;
	/**
	 * The request in flight, kept so cancel() can abort it; each request method overwrites it and
	 * closeConnections() clears it.
	 */
	private HttpRequestBase currentRequest = null;

	private HostnameDao hostDao = new HostnameDao();

	/**
	 * Used only by pickHost() to open the host database; while it is null pickHost() returns an
	 * empty string.
	 */
	private Context context = null;

	/**
	 * Sent as the User-Agent header on every request, including downloads; setUserAgent() replaces
	 * it.
	 */
	private String userAgent = "JavaCFS(Android)";

	/**
	 * Both values are read only when initLogger() builds the logger, so later changes do not reach
	 * an existing logger.
	 */
	private String appId = "";
	private String appSecret = "";

	// 进度监听器, 用来更新进度
	private ProgressListener progressListener = null;

	/**
	 * 用户中止请求
	 */
	private volatile boolean cancelled = false;

	/**
	 * Shared empty list used when a params argument is null, so the encoding and part loops need
	 * no null check; nothing here adds to it.
	 */
	private static final List<NameValuePair> defaultParams = new ArrayList<NameValuePair>();

	/**
	 * Static, so one initLogger() call turns on logging for every instance; every log call is
	 * guarded because it stays null until then.
	 */
	private static AppLogger logger = null;

	/**
	 * Sets the flag first so request methods called afterwards return early, then aborts and tears
	 * down the connection, and always ends by throwing ResultException.
	 */
	public void cancel() throws ResultException {
		cancelled = true;
		if (currentRequest != null) {
			currentRequest.abort();
		}
		closeConnections();
		throw new ResultException("user canceled request!");
	}

	/**
	 * Shutting down the connection manager closes its connections; nulling the client makes the
	 * next request create a new one.
	 */
	public void closeConnections() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		httpClient = null;
		currentRequest = null;
	}

	/**
	 * Needed after cancel() before this instance can send again, since every request method
	 * returns early while the flag is set.
	 */
	public void resetCancel() {
		cancelled = false;
	}

	/**
	 * 构造函数
	 */
	public HttpClient2() {
	}

	/**
	 * get方式，获取服务器返回的文本
	 * 
	 * @param url
	 *            请求地址
	 */

	public String get(final String url) throws HttpException, ServerException {

		// While cancelled, returns the empty string without any network call; a too-short URL
		// gives the same value.
		if (cancelled) {
			return "";
		}

		if (logger != null) {
			logger.logDebug("doget: " + url);
		}

		if (url == null || url.length() < 7) {
			if (logger != null) {
				logger.logWarn("url is empty: " + url);
			}
			return "";

		}

		currentRequest = new HttpGet(url);
		String result = execute(currentRequest);

		return result;
	}

	/**
	 * key-value的格式拼接，把参数追加到url后面
	 * 
	 * @url 请求地址
	 * @params 参数，如果存在中文，会自动进行URLEncode
	 * @return url?name1=value1&name2=value2
	 */
	public static String appendParams(String url, List<NameValuePair> params)
			throws RequestException {

		// A null list falls back to the shared empty list, and the URL is then returned unchanged.
		if (params == null)
			params = defaultParams;

		try {

			// 请求的URL
			if (params.size() > 0) {
				UrlEncodedFormEntity en;
				// Form encoding turns the pairs into name1=value1&name2=value2 with UTF-8 escapes,
				// e.g. [(a,"x y")] becomes a=x+y.
				en = new UrlEncodedFormEntity(params, "utf8");

				// 增加参数,考虑到之前自己给加上的东东,这里需要判断一下
				char connector = '?';
				// An existing query gets the pairs joined with '&', e.g. "/up?x=1" plus [(a,2)]
				// gives "/up?x=1&a=2"; otherwise '?' starts the query.
				if (url.contains("?")) {
					connector = '&';
				}

				String entity = EntityUtils.toString(en);
				url += connector + entity;
			}

		} catch (UnsupportedEncodingException e) {

			// Encoding and reading failures both surface as the same RequestException carrying the
			// URL and the parameters.
			throw new RequestException("error on buildURL" + url + params);

		} catch (IOException e) {
			throw new RequestException("error on buildURL" + url + params);
		}

		return url;
	}

	/**
	 * 执行请求，并获取服务器返回内容
	 * 
	 * @param request
	 * @return 服务器返回文本
	 */
	private String execute(HttpRequestBase request) throws HttpException,
			ServerException {

		// Second cancel check, so a request built before cancel() is never sent.
		if (cancelled) {
			return "";
		}

		if (logger != null) {
			logger.logDebug("execute: " + request.getMethod());
		}

		// Each request gets the current userAgent, so a setUserAgent() call takes effect on the
		// next request.
		request.addHeader("User-Agent", userAgent);

		// 设置HttpClient的基本参数
		if (httpClient == null) {
			// The client is reused across requests until closeConnections() or cancel() clears it.
			httpClient = createHttpClient();
		}

		if (httpClient == null) {
			// createHttpClient() returns null when cancelled or when the factory fails; that case
			// is reported here as HttpException.
			throw new HttpException("create newHttpClient error");
		}

		HttpResponse response;
		String result = "";

		try {
			response = httpClient.execute(request);

			// The body is read before the status check so a failing reply's text can be attached
			// to the ServerException.
			result = EntityUtils.toString(response.getEntity());

			// Only 200 counts as success; any other code, other 2xx codes included, is thrown as
			// ServerException with code, status line and body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {

				if (logger != null) {
					logger.logWarn("http execute error "
							+ response.getStatusLine().toString());
				}

				throw new ServerException(response.getStatusLine()
						.getStatusCode(), response.getStatusLine().toString(),
						result);
			} else {
				if (logger != null) {
					logger.logDebug("http response: " + result);
				}
				return result;
			}

		} catch (IOException e) {

			// 请求出错，则立刻终止当前请求
			request.abort();

			if (logger != null) {
				logger.logError("IOException in response", e.fillInStackTrace());
			}

			// After the abort above releases the connection, the I/O error is rewrapped as
			// HttpException holding only its text.
			throw new HttpException("IOException " + e.toString());

		} catch (ServerException e) {
			// ServerException is rethrown as is; without this clause the generic catch below would
			// rewrap it as HttpException.
			throw e;
		} catch (Exception e) {
			// Any other failure is handled like an I/O error: abort, log, rewrap.
			request.abort();
			if (logger != null) {
				logger.logError("Exception in response", e.fillInStackTrace());
			}

			throw new HttpException("Exception " + e.toString());

		}
	}

	/**
	 * 将host主机名转换为ip地址，并返回完整的地址，即把url中的主机名替换为解析出的IP
	 * 
	 * @param url
	 *            主机URL，http或https开头皆可
	 * @return 替换后的地址，解析失败或url为空时返回空串
	 */
	private String resolveHostAddress(String url) {

		// Stays empty when the input is null or empty.
		String realIP = "";

		if (url == null || url.length() < 1) {
			return realIP;
		}

		String host = url;

		if (url.startsWith("https://")) {
			host = url.substring(8);
		} else if (url.startsWith("http://")) {
			host = url.substring(7);
		}
		if (host.endsWith("/"))
			host = host.substring(0, host.length() - 1);
		try {
			InetAddress ipAddress = InetAddress.getByName(host);
			realIP = ipAddress.getHostAddress();
			realIP = url.replace(host, realIP);
		} catch (UnknownHostException e) {
			if (logger != null) {
				logger.logError("assertHostDNS error[" + host + "] : "
						+ e.getMessage(), e.fillInStackTrace());
			}
			// An unresolvable host gives an empty string rather than an exception.
			return "";
		}

		if (logger != null) {
			logger.logWarn("assertHostDNS " + host + " : " + realIP);
		}

		return realIP;
	}

	/**
	 * 从本地数据库记录的多个上传主机中选出一个可用的主机</br>
	 * 距离上次检测超过3小时的，逐个检测主机，直到某个主机返回ok
	 * 
	 * @return 可用主机地址，例如 http://host/ ，没有可用主机时返回空串
	 */
	public String pickHost(String fileName, String wh, String hostRoot) {

		if (cancelled) {
			if (logger != null) {
				logger.logWarn("[getHostName] user cancel");
			}
			return "";
		}

		if (context == null) {
			if (logger != null) {
				logger.logWarn("[getHostName] context is null");
			}
			return "";
		}

		if (logger != null) {
			logger.logDebug("[getHostName] " + fileName + ":" + wh);
		}

		// resetCount counts hosts whose probe failed with ECONNRESET; needUpdate records whether
		// the record must be written back.
		int resetCount = 0;
		String url = "";
		String result = "";
		SQLiteDatabase database = null;
		boolean needUpdate = false;

		try {

			// The database is opened on each call and closed in the finally block below on every
			// exit path, early returns included.
			HostnameDbHelper helper = new HostnameDbHelper(context);
			database = helper.getWritableDatabase();

			// 初始化主机数据
			if (!hostDao.initHostnames(database, hostRoot)) {
				if (logger != null) {
					logger.logWarn("[getHostName]initDataBase error");
				}
				return result;
			}
			HostnameRecord hostnameRecord = hostDao.findHostname(database,
					fileName, wh);
			// A missing record for this fileName/wh pair is inserted from the server and queried
			// again; if it is still absent, result stays empty.
			if (hostnameRecord == null) {
				// 插入记录后重新查询
				hostDao.insertFromServer(database, fileName, wh, hostRoot);
				hostnameRecord = hostDao.findHostname(database, fileName, wh);
			}

			if (hostnameRecord != null) {
				// Rotation starts at the stored index and the do-while stops when index wraps back
				// to startIndex, so each host is probed at most once per call.
				int rootCount = hostnameRecord.getUpHosts().length;
				int index = hostnameRecord.getUpIndex();
				long checkTime = hostnameRecord.getCheckTime();
				long currentTime = System.currentTimeMillis();
				int startIndex = index;

				do {

					// Checked inside the loop so cancellation ends the probe cycle between hosts.
					if (cancelled) {
						return "";
					}

					final String hostName = hostnameRecord.getUpHosts()[index];

					// 距离上次检测不到3个小时，直接使用该主机
					if (currentTime - checkTime <= 60 * 60 * 3 * 1000) {
						// A check under three hours old (60*60*3*1000 = 10,800,000 ms) reuses the
						// stored host without probing or writing anything back; the check time
						// belongs to the whole record.
						result = "http://" + hostName + "/";
						break;
					}

					// 否则，需要检测服务器的域名有效性
					url = "http://" + hostName + "/"
							+ hostnameRecord.getCheckUri();
					// The check URI may already carry a query, so the token is joined with '&' or
					// '?' to match.
					if (url.contains("?")) {
						url = url
								+ "&access_token=YOUR_ACCESS_TOKEN";
					} else {
						url = url
								+ "?access_token=YOUR_ACCESS_TOKEN";
					}

					if (logger != null) {
						logger.logDebug("[getHostName] checkURL: " + url);
					}

					String response;
					try {
						// get() goes through execute(), so any non-200 status or I/O failure lands
						// in the catch and moves on to the next host.
						response = get(url);
					} catch (Exception e) {

						// ECONNRESET单独统计，所有主机都出现时从服务端重新获取主机列表
						if (e.getMessage().contains("ECONNRESET")) {
							resetCount++;
							needUpdate = true;
							hostnameRecord.incrementUpError(index);
						}

						// Modulo wraps the index, e.g. with 3 hosts index 2 becomes 0.
						index++;
						index %= rootCount;

						if (logger != null) {
							logger.logError("getHostName error[" + url + "] : "
									+ e.getMessage(), e.fillInStackTrace());
						}

						resolveHostAddress(hostName);

						// continue in a do-while jumps to the loop condition, so the wrap-around
						// stop still applies.
						continue;
					}

					// Only a body exactly equal to "ok" accepts the host; its index and the
					// current time are stored so later calls within three hours skip probing.
					if ("ok".equals(response)) {
						result = "http://" + hostName + "/";
						hostnameRecord.setUpIndex(index);
						hostnameRecord.setCheckTime(currentTime);
						hostnameRecord.setApn("");
						needUpdate = true;

						break;
					}

					// Any other body, including the empty string a cancelled get() returns, moves
					// on to the next host.
					index++;
					index %= rootCount;

				} while (startIndex != index);

				// 所有主机都出现ECONNRESET时，从服务端重新获取
				if (resetCount >= rootCount) {
					// When every host reset, e.g. 3 resets with 3 hosts, the host list is
					// refreshed from the server and the pending stats write is skipped.
					hostDao.updateFromServer(database, fileName, wh, hostRoot);
					needUpdate = false;
				}

				if (needUpdate) {
					// Persists the chosen index, check time and error counts gathered in this
					// call.
					hostDao.updateStats(database, fileName, wh, hostnameRecord);
				}
			}

		} catch (Exception e) {
			// Any failure, a database error included, is logged and the method returns whatever
			// result was set before it.
			if (logger != null) {
				logger.logError("getHostName error[" + url + "] : "
						+ e.getMessage(), e.fillInStackTrace());
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return result;

	}

	/**
	 * 构建请求URL，主机+文件名+GET参数，key-value格式
	 * 
	 * @url 文件名，或者不包含域名的URL，例如：123/qwe.jpg
	 * @params 参数，如果存在中文，会自动进行URLEncode
	 * @return 主机地址 + url ?name1=value1&name2=value2 ，没有可用主机时返回空串
	 */
	public String buildUrl(String url, List<NameValuePair> params,
			String fileName, String wh, String hostRoot)
			throws RequestException {

		if (params == null)
			params = defaultParams;

		try {

			String realUrl = "";

			String hostName = pickHost(fileName, wh, hostRoot);
			if ("".equals(hostName)) {
				return "";
			}

			// 私有域名
			realUrl = hostName + url;

			// 请求的URL.params为空有处理机制
			if (params.size() > 0) {
				UrlEncodedFormEntity en;
				en = new UrlEncodedFormEntity(params, "utf8");

				// 增加参数,考虑到之前自己给加上的东东,这里需要判断一下
				char connector = '?';
				// Checks the relative url, not realUrl, for an existing '?'.
				if (url.contains("?")) {
					connector = '&';
				}

				String entity = EntityUtils.toString(en);
				realUrl += connector + entity;
			}

			return realUrl;

		} catch (UnsupportedEncodingException e) {

			throw new RequestException("error on buildURL" + url + params);

		} catch (IOException e) {
			throw new RequestException("error on buildURL" + url + params);
		}
	}

	/**
	 * 创建一个标准的HttpClient实体对象，例如保存cookie等等
	 * 
	 * @return
	 */
	private HttpClient createHttpClient() {

		HttpClient client = null;
		// Returns null while cancelled; the callers turn that into HttpException.
		if (cancelled) {
			return client;
		}

		try {
			client = HttpClientFactory.newHttpClient();

			HttpParams params = client.getParams();

			// Redirects are followed, including ones that revisit a URL, and cookies use the
			// browser-compatible policy.
			params.setParameter("http.protocol.allow-circular-redirects", true);
			HttpClientParams.setCookiePolicy(params,
					CookiePolicy.BROWSER_COMPATIBILITY);
			HttpClientParams.setRedirecting(params, true); // 设置是否处理重定向

			return client;

		} catch (Exception e) {
			// A failure is logged and client is returned as far as it got, which is null if the
			// factory itself threw.
			if (logger != null) {
				logger.logError("Exception in createHttpClient",
						e.fillInStackTrace());
			}
		}

		return client;
	}

	/**
	 * 初始化日志
	 */
	public void initLogger() {
		// Reads appId and appSecret as they are now and replaces the static logger shared by every
		// instance.
		logger = AppLogger.getInstance(HttpClient2.class, this.appId,
				this.appSecret);
	}

	/**
	 * post二进制数据
	 * 
	 * @param url
	 * @param data
	 * @param name
	 *            文件名
	 * @param params
	 *            提交参数
	 * @return
	 */
	public String postMultipartBytes(String url, byte[] data, String name,
			List<NameValuePair> params) throws HttpException, ServerException {

		if (cancelled) {
			return "";
		}

		if (logger != null) {
			logger.logDebug("doPostMultipart: " + url);
		}

		if (url == null || url.length() < 7) {
			if (logger != null) {
				logger.logWarn("url is empty: " + url);
			}
			return "";
		}

		// 1.params
		if (params == null) {
			params = defaultParams;

		}
		// 2.url

		HttpPost httpPost = new HttpPost(url);
		// 3.entity
		MultipartEntity entity;
		// 自定义进度监听器
		if (progressListener != null) {
			// When a listener is set, a ProgressHttpEntity built with it takes the place of a
			// plain MultipartEntity.
			entity = new ProgressHttpEntity(progressListener);
		} else {
			entity = new MultipartEntity();
		}
		// A null or empty array adds no file part, so only the form fields are sent.
		if (data != null) {
			if (data.length > 0) {
				entity.addPart("uploadedfile", new ByteArrayBody(data, name));
			}
		}

		// Each parameter becomes a text part after the file part.
		for (NameValuePair param : params) {
			addPart(entity, param.getName(), param.getValue());
		}
		httpPost.setEntity(entity);

		// Stored before execute() so cancel() can abort the upload while it runs.
		currentRequest = httpPost;

		String result = execute(currentRequest);

		return result;
	}

	/**
	 * 添加参数，构建失败时添加空值
	 * 
	 * @param name
	 *            字段名称
	 * @param value
	 *            字段值
	 * @param entity
	 *            httpentity
	 */
	private static void addPart(MultipartEntity entity, String name, String value) {

		StringBody strBody = null;
		try {
			// A null value is sent as an empty string.
			strBody = new StringBody(value == null ? "" : value);
		} catch (UnsupportedEncodingException e) {
			if (logger != null) {
				logger.logError("Exception in http post ", e.fillInStackTrace());
			}

		} catch (IllegalArgumentException e) {
			if (logger != null) {
				logger.logError("Exception in http post ", e.fillInStackTrace());
			}

		} catch (Exception e) {
			if (logger != null) {
				logger.logError("Exception in http post ", e.fillInStackTrace());
			}

		}

		entity.addPart(name, strBody);
	}

	/**
	 * post方式提交二进制文件流
	 * 
	 * @param url
	 *            提交地址
	 * @param filePath
	 *            上传文件路径，以uploadedfile字段提交
	 * @param params
	 *            提交参数
	 * @return
	 */
	public String postMultipartFile(String url, String filePath,
			List<NameValuePair> params) throws IOException, HttpException,
			ServerException {

		if (cancelled) {
			return "";
		}

		if (logger != null) {
			logger.logDebug("doPostMultipart: " + url);
		}

		if (url == null || url.length() < 7) {
			if (logger != null) {
				logger.logWarn("url is empty: " + url);
			}
			return "";
		}

		// 1.params
		if (params == null) {
			params = defaultParams;
		}
		// 2.url
		HttpPost httpPost = new HttpPost(url);
		// 3.entity
		MultipartEntity entity;
		// 自定义进度监听器
		if (progressListener != null) {
			entity = new ProgressHttpEntity(progressListener);
		} else {
			entity = new MultipartEntity();
		}

		// A null or blank path adds no file part; otherwise the whole file is read into memory
		// before sending.
		if (filePath != null && filePath.trim().length() > 0) {
			File file = new File(filePath);
			// 文件变二进制
			RandomAccessFile f = new RandomAccessFile(file, "r");
			byte[] data;
			try {
				// file.length() is cast to int, so the file must fit in Integer.MAX_VALUE bytes;
				// readFully throws EOFException if it holds fewer bytes than the buffer.
				data = new byte[(int) file.length()];
				f.readFully(data);
			} finally {
				// The file handle is closed even when reading fails.
				f.close();
			}

			// 截取filePath中的filename
			String name = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			entity.addPart("uploadedfile", new ByteArrayBody(data, name));
		}

		for (NameValuePair param : params) {
			addPart(entity, param.getName(), param.getValue());
		}
		httpPost.setEntity(entity);

		currentRequest = httpPost;

		String result = execute(currentRequest);

		return result;

	}

	/**
	 * 
	 * post方式,将数据流提交到对应服务器 </br></br>
	 * 
	 * 编码格式取默认值 utf-8
	 * 
	 * @param url
	 *            服务器请求地址
	 * @param in_array
	 *            二进制或者文本
	 */
	public String postStream(String url, String in_array)
			throws UnsupportedEncodingException, HttpException,
			ServerException {
		// Delegates with UTF-8 as the body charset.
		return postStreamWithCharset(url, in_array, "utf-8");
	}

	/**
	 * post方式,将数据流提交到对应服务器 </br></br>
	 * 
	 * @param url
	 *            服务器请求地址
	 * @param in_array
	 *            二进制或者文本
	 * @param charset
	 *            编码格式
	 * 
	 */
	@SuppressWarnings("deprecation")
	public String postStreamWithCharset(String url, String in_array,
			String charset) throws UnsupportedEncodingException,
			HttpException, ServerException {

		if (cancelled) {
			return "";
		}

		if (logger != null) {
			logger.logDebug("doPostStream: " + url);
		}

		if (url == null || url.length() < 7) {
			if (logger != null) {
				logger.logWarn("url is empty: " + url);
			}
			return "";
		}
		HttpPost httpPost = new HttpPost(url);

		StringEntity se = null;
		if (in_array != null && in_array.length() > 0) {
			// StringEntity encodes the text in the given charset; an unknown charset name throws
			// UnsupportedEncodingException to the caller.
			se = new StringEntity(in_array, charset);

		}
		// Entity中包含body不能为空
		if (se == null) {
			if (logger != null) {
				logger.logWarn("in_array is empty");
			}
			// A null or empty body sends nothing and returns an empty string.
			return "";
		}
		httpPost.setEntity(se);

		currentRequest = httpPost;

		String result = execute(currentRequest);

		return result;
	}

	/**
	 * setUserAgent
	 * 
	 * @param userAgent
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * 设置当前上下文
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 下载文件，如果存在文件，则覆盖
	 * 
	 * @return 0，服务器返回401时为401
	 */

	public int downloadToFile(String url, String path) throws HttpException,
			ServerException, FileNotFoundException {
		// 0 means success or cancelled; 401 is the only other value returned, and every other
		// failure throws.
		int result = 0;
		if (cancelled) {
			return result;
		}
		if (logger != null) {
			logger.logDebug("doGetToFile: " + url);
		}
		// Unlike the other methods, a too-short URL here throws HttpException instead of returning
		// quietly.
		if (url == null || url.length() < 7) {
			if (logger != null) {
				logger.logWarn("url is empty: " + url);
			}
			throw new HttpException("url is empty: " + url);
		}

		// Same lazy client creation as execute(); this method does not use execute() because it
		// streams the body into a file.
		if (httpClient == null) {
			httpClient = createHttpClient();
		}
		if (httpClient == null) {
			throw new HttpException("create newHttpClient error");
		}

		HttpGet request = new HttpGet(url);
		currentRequest = request;
		try {
			HttpResponse response;

			// setHeader replaces any existing User-Agent instead of adding a second one.
			currentRequest.setHeader("User-Agent", userAgent);
			response = httpClient.execute(currentRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// open the file, write the bytes
				@SuppressWarnings("resource")
				FileOutputStream out = new FileOutputStream(path);
				// The output file is opened, overwriting any old one, only on a 200; done turns
				// true only after the whole body is written, otherwise the finally block aborts
				// the request and deletes the partial file.
				boolean done = false;
				try {
					if (progressListener != null) {
						InputStream is = null;
						byte[] buf = new byte[8192];
						int len;
						long downloaded = 0;
						// count is the Content-Length, -1 when the server sends none, passed to
						// the listener as is, e.g. 8192 then 16384 of 20000.
						long count = response.getEntity().getContentLength();
						is = response.getEntity().getContent();
						// Reads in 8 KiB chunks and reports the running total after each write.
						while ((len = is.read(buf, 0, 8192)) != -1) {
							out.write(buf, 0, len);
							downloaded += (long) len;
							progressListener.onProgress(downloaded, count);
						}
					} else {
						response.getEntity().writeTo(out);
					}
					done = true;
				} finally {
					if (!done) {
						request.abort();
					}
					// The stream is closed before the delete so the file is no longer held open.
					out.close();
					if (!done) {
						new File(path).delete();
					}
				}

			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				// A 401 is the one non-200 status returned as a value instead of thrown.
				if (logger != null) {
					logger.logWarn("http request error "
							+ EntityUtils.toString(response.getEntity()));
				}
				result = HttpStatus.SC_UNAUTHORIZED;
			} else {
				if (logger != null) {
					logger.logWarn("http request error "
							+ response.getStatusLine().toString());
				}
				// Any other status throws ServerException carrying the body, as execute() does.
				String entity = EntityUtils.toString(response.getEntity());
				throw new ServerException(response.getStatusLine()
						.getStatusCode(), response.getStatusLine().toString(),
						entity);

			}
		} catch (FileNotFoundException e) {

			// Raised when the output file cannot be opened; it is logged and passed on unchanged,
			// while other I/O errors become HttpException.
			if (logger != null) {
				logger.logError("Exception in http request ", e.fillInStackTrace());
			}
			throw e;

		} catch (IOException e) {

			if (logger != null) {
				logger.logError("Exception in http request ", e.fillInStackTrace());
			}
			throw new HttpException("IOException " + e.toString());

		}
		return result;
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setProgressListener(final ProgressListener listener) {
		// A non-null listener also switches uploads to ProgressHttpEntity and downloads to the
		// chunked copy loop; null turns both off.
		this.progressListener = listener;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

}
