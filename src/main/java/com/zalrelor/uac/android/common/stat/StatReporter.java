/*
 * Builds small JSON statistics records and posts them, gzip-compressed, to an info or error report
 * endpoint whose query string carries device and network fields. Callers use e, i or a Builder,
 * and each route ends in submit, which drops empty records. Error records go straight to the
 * background executor, while other records pass through the addAndPatch buffer first. The queued
 * task calls getBuilder only when it runs, so tm is read at send time, and then doSubmit
 * compresses and posts the body.
 */
package com.zalrelor.uac.android.common.stat;

import android.net.Uri;
import android.text.TextUtils;

import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TimeUtils;
import com.zalrelor.uac.android.common.util.ZipUtils;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报工具类
 *
 * */
public class StatReporter
{
	private static final String UAC_STAT_REPORT_INFO_URL = "uac/m/statreport/info";
	
	private static final String UAC_STAT_REPORT_ERROR_URL = "uac/m/statreport/error";
	
	private static final int MAX_BUFFER_SIZE = 4096;

	private static final String TAG = "StatReporter";

	

	/**
	 * A single worker thread, so queued reports are sent one at a time in the order submit queued
	 * them and never on the caller's thread.
	 */
	private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * The body is the UTF-8 gzip of stat, and zip returns null on any failure, in which case the
	 * record is logged and dropped without a request. The listener only logs rcode, so a failed
	 * post is not retried.
	 */
	static void doSubmit(String url , final String stat)
	{
		HTTPTransporter transporter = HTTPTransporter.createTransporter();
		Map<String , String> headers = new HashMap<String , String>();
		headers.put("Accept-Encoding", "gzip");
		headers.put("Content-Type", "application/octet-stream");
		headers.put("Charset", "UTF-8");
		byte[] data = zip(stat);
		if(data == null)
		{
			LOG.e(TAG, "[stat:" + stat + "] zip failed");
			return;
		}
		transporter.post(url, headers, data, new HTTPTransporter.OnRequestListener()
		{
			@Override
			public void onRequest(int rcode, byte[] response)
			{
				LOG.i(TAG, "[rcode:" + rcode + "][stat:" + stat + "] post stat done ...");
			}
		});
	}

	

	/**
	 * 上报错误统计
	 * 
	 * @param auth 认证方式
	 * @param user 用户名
	 * @param pkg 应用包名
	 * @param rcode 返回值
	 * @param tc 耗时
	 * 
	 * */
	public static void e(String auth, String user, String pkg, int rcode, long tc)
	{
		String stat = toJson(auth, user, pkg, rcode, tc);
		submit("error", stat);
	}

	/**
	 * 上报普通统计
	 * 
	 * @param auth 认证方式
	 * @param user 用户名
	 * @param pkg 应用包名
	 * @param rcode 返回值
	 * @param tc 耗时
	 * 
	 * */
	public static void i(String auth, String user, String pkg, int rcode, long tc)
	{
		String stat = toJson(auth, user, pkg, rcode, tc);
		submit("info", stat);
	}

	/**
	 * 以键值的方式添加参数 
	 */
	protected static Uri.Builder append(Uri.Builder uri , final String key , final String value)
	{
		// Empty keys or values are skipped with a warning rather than added, so an empty device id
		// simply leaves devid out of the query.
		if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
		{
			uri.appendQueryParameter(key, value);
		}
		else
		{
			LOG.w(TAG, "[key:" + key + "][value:" + value + "] empty key or value");
		}
		return uri;
	}

	/**
	 * 初始化统计默认项
	 */
	protected static Uri.Builder getBuilder(final String prefix)
	{
		Uri.Builder b = new Uri.Builder().scheme("http").authority("passport.example");
		// prefix is appended as already encoded, so its slashes stay path separators; the fixed
		// gz=1 and pv=1 flags follow the device and network fields.
		b.appendEncodedPath(prefix);
		
	    append(b, "clientype", SystemUtils.getDeviceType());
		append(b, "devid", SystemUtils.getDeviceId(ContextUtils.getContext()));
		append(b, "devmodel", SystemUtils.getDeviceModel());

		append(b, "netype", SystemUtils.getNetworkType(ContextUtils.getContext()));

		String openchar = "1";
		append(b, "gz", openchar);
		
		append(b , "pv" , "1");
		
		append(b, "tm", TimeUtils.nowTime());
		return b;
	}
	
	
	static boolean isEmpty(String str)
	{
		return str==null || str.length()<=0;
	}

	static void submit(final String type , final String stat)
	{
		if(isEmpty(stat))
		{
			return;
		}
		// Only the exact type "error" takes the error endpoint; any other type, including null or
		// "info", goes to the info endpoint.
		if("error".equals(type))
		{
			executor.execute(new Runnable() {
				public void run()
				{
					doSubmit(getBuilder(UAC_STAT_REPORT_ERROR_URL).toString(), stat);
				}
			});
		}
		else
		{
			// The buffer returns the pending text with this record appended and then resets, so s
			// is non-null for any non-empty stat.
			final String s = addAndPatch(stat);
			if(s != null)
			{
				executor.execute(new Runnable() {
					public void run()
					{
						doSubmit(getBuilder(UAC_STAT_REPORT_INFO_URL).toString(), s);
					}
				});
			}
		}
	}

	/**
	 * Each field is put in its own try so one failure keeps the others. Empty auth, user or pkg
	 * are omitted, while rcode and tc are always stored as strings: rcode 0 and tc 120 give ret
	 * "0" and tc "120" next to any uid, acc and puv keys.
	 */
	private static String toJson(String auth, String user, String pkg, int rcode, long tc)
	{
		JSONObject jsonObj = new JSONObject();
		try
		{
			if(!isEmpty(auth))
			{
				jsonObj.put("uid", auth);
			}
		}
		catch(JSONException e)
		{
			LOG.d(TAG, "put uid to json object failed(JSONException): " + e.getMessage());
		}
		try
		{
			if(!isEmpty(user))
			{
				jsonObj.put("acc", user);
			}
		}
		catch(JSONException e)
		{
			LOG.d(TAG, "put acc to json object failed(JSONException): " + e.getMessage());
		}
		try
		{
			if(!isEmpty(pkg))
			{
				jsonObj.put("puv", pkg);
			}
		}
		catch(JSONException e)
		{
			LOG.d(TAG, "put puv to json object failed(JSONException): " + e.getMessage());
		}
		try
		{
			jsonObj.put("ret", "" + rcode);
		}
		catch(JSONException e)
		{
			LOG.d(TAG, "put r to json object failed(JSONException): " + e.getMessage());
		}
		try
		{
			jsonObj.put("tc", "" + tc);
		}
		catch(JSONException e)
		{
			LOG.d(TAG, "put tc to json object failed(JSONException): " + e.getMessage());
		}
		return jsonObj.toString();
	}

	private static StringBuffer buffer = null;

	/**
	 * Synchronized because several threads may submit at once. A new record is joined to pending
	 * text with a newline, then everything is handed back and buffer is set to null. Callers must
	 * pass a non-empty stat, as submit does, because an empty one with no buffer would reach
	 * buffer.length() on null.
	 */
	private synchronized static String addAndPatch(String stat)
	{
		String _stat = null;
		if(!isEmpty(stat))
		{
			if(buffer == null)
			{
				buffer = new StringBuffer(MAX_BUFFER_SIZE);
			}
			else
			{
				if(buffer.length() > 0)
				{
					buffer.append("\n");
				}
			}
			buffer.append(stat);
		}
		if(buffer.length() > 0)
		{
			_stat = buffer.toString();
			buffer = null;
		}
		return _stat;
	}

	protected static byte[] zip(String stat)
	{
		try
		{
			return ZipUtils.gz(stat.getBytes("UTF-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			LOG.e(TAG, "gzip failed(UnsupportedEncodingException)", e);
		}
		catch(Exception e)
		{
			LOG.e(TAG, "gzip failed(Exception)", e);
		}
		return null;
	}

	public static StatReporter.Builder build()
	{
		return new StatReporter.Builder();
	}

	public static class Builder
	{
		private JSONObject jsonObject = new JSONObject();

		/**
		 * A null or empty value leaves the key absent from the JSON; a repeated name overwrites
		 * the earlier value.
		 */
		public Builder append(String name , String value)
		{
			try{
				if(!StatReporter.isEmpty(value))
				{
					jsonObject.put(name, value);
				}
			}catch(JSONException e)
			{
				LOG.d("StatReporter", "[key:" + name + "][value:" + value + "] put to json object failed(JSONException): " + e.getMessage());
			}
			return this;
		}

		public void submit(String type)
		{
			StatReporter.submit(type, jsonObject.toString());
		}
	}
}
