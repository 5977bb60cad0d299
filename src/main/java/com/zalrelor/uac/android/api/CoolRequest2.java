/*
 * Sends calls to one fixed HTTPS base address, either as GET with the input added to the URI
 * builder or as POST with the input as a JSON body, and reports each outcome to a
 * Request.OnResponseListener. The public entry points first check credentials: token validity for
 * request and requestAsync, and non-empty uid and sid for the BySid variants. They then call
 * doRequest, time and log it, and turn any Throwable into ErrInfo(-1). The async versions run the
 * same steps through Executor and return 0 at once. Both constructors put device id and model on
 * the ProtocolBuilder base before any call.
 */
package com.zalrelor.uac.android.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws.GetAgent;
import com.zalrelor.uac.android.common.ws.HTTPAgent;
import com.zalrelor.uac.android.common.ws.PostAgent;
import com.zalrelor.uac.android.common.ws.ProtocolBuilder;

public class CoolRequest2 extends ProtocolBuilder implements Request {

	private static final String TAG = "CoolRequest2";

	/**
	 * Read by request and requestAsync; stays null when the uid/sid constructor is used.
	 */
	Token token = null;
	/**
	 * Checked only by the BySid methods; both stay null when the Token constructor is used.
	 */
	String uid=null,sid=null;

	public CoolRequest2(Context context,Token token) {
		this.token = token;
		setBasicInfo(context);
	}
	
	public CoolRequest2(Context context,String uid,String sid) {
		this.uid = uid;
		this.sid = sid;
		setBasicInfo(context);
	}

	/**
	 * The method is matched exactly against "GET" and "POST", so case matters; for any other value
	 * no call is made and the listener is not invoked. For the two known methods the listener gets
	 * either onError with the agent's code and message or onResponse with the agent's Bundle, on
	 * the thread that called doRequest.
	 */
	final void doRequest(String method,String url,Bundle input,Request.OnResponseListener listener) {
		if("GET".equals(method)) {
			// For GET, the input entries go onto the URI builder made from the fixed base and the
			// url argument.
			Uri.Builder builder = getBuilder("https://www.service.example/uac", url);
			if(input != null) append(builder,input);
			GetAgent agent = new GetAgent(builder.toString());
			agent.execute();
			if(!agent.ok()) {
				LOG.e(TAG,"[url:"+url+"] do request(get) failed("+agent.getRcode()+")");
				listener.onError(new ErrInfo(agent.getRcode(), agent.getRmsg()));
			} else {
				listener.onResponse(agent.getBundle());
			}
		} else if("POST".equals(method)) {
			Uri.Builder builder = getBuilder("https://www.service.example/uac", url);
			// For POST, the URI carries only the base and url; the input entries go into the JSON
			// body instead.
			HTTPAgent.Builder body = new HTTPAgent.Builder();
			if(input != null) append(body,input);
			PostAgent agent = new PostAgent(builder.toString(), body.buildJSON());
			agent.execute();
			if(!agent.ok()) {
				LOG.e(TAG,"[url:"+url+"] do request(post) failed("+agent.getRcode()+")");
				listener.onError(new ErrInfo(agent.getRcode(), agent.getRmsg()));
			} else {
				listener.onResponse(agent.getBundle());
			}
		}
	}

	/**
	 * Both constructors call this, so device id and model are set before any request is built.
	 */
	private void setBasicInfo(Context context) {
		setDeviceId(SystemUtils.getDeviceId(context));
		setDeviceModel(SystemUtils.getDeviceModel());
	}

	/**
	 * Adds the pair only when both name and value pass the TextUtils.isEmpty check; putString
	 * replaces any earlier value under the same name. The bundle must not be null.
	 */
	public Bundle append(Bundle bundle,String name,String value) {
		if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(value)) {
			bundle.putString(name, value);
		}
		return bundle;
	}
	
	/**
	 * With a null token the argument comes back unchanged, possibly null; a new Bundle is made
	 * only when a token is present. Keys are snake_case (openid, access_token, appid), unlike
	 * Token.toBundle.
	 */
	public Bundle appendToken(Bundle bundle,Token token) {
		if(token != null) {
			if(bundle == null) bundle = new Bundle();
			append(bundle,"openid",token.getOpenId());
			append(bundle,"access_token",token.getAccessToken());
			append(bundle,"appid",token.getAppId());
		}
		return bundle;
	}
	
	public String getSid() {
		return sid;
	}

	public Token getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Runs on the caller's thread, and the listener fires before this returns. The result is
	 * always 0, so callers read the outcome only from the listener. An invalid token gives
	 * ErrInfo(2013) with no network call.
	 */
	@Override
	public int request(final String method,final String url,final Bundle input,final Request.OnResponseListener listener) {
		if(!token.isTokenValid()) {
			listener.onError(new ErrInfo(2013));
		} else {
			// ts is declared before the try so that the catch block can still work out the elapsed
			// time.
			long ts = 0;
			try {
				ts = System.currentTimeMillis();
				doRequest(method, url, input, listener);
				long elapsed = System.currentTimeMillis() - ts;
				LOG.i(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request ok");
			} catch(Throwable t) {
				long elapsed = System.currentTimeMillis() - ts;
				LOG.e(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request failed(Throwable)",t);
				listener.onError(new ErrInfo(-1));
			}
		}
		return 0;
	}
	
	/**
	 * The token is checked when the Runnable runs, not when it is submitted; the listener is
	 * called on the executor's thread.
	 */
	@Override
	public int requestAsync(final String method,final String url,final Bundle input,final Request.OnResponseListener listener) {
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				if(!token.isTokenValid()) {
					listener.onError(new ErrInfo(2013));
				} else {
					long ts2 = 0;
					try {
						ts2 = System.currentTimeMillis();
						doRequest(method, url, input, listener);
						long elapsed = System.currentTimeMillis() - ts2;
						LOG.i(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request ok");
					} catch(Throwable t) {
						long elapsed = System.currentTimeMillis() - ts2;
						LOG.e(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request failed(Throwable)",t);
						listener.onError(new ErrInfo(-1));
					}
				}
			}
		});
		return 0;
	}

	/**
	 * Asynchronous call that checks uid and sid in place of the token; either one empty gives
	 * ErrInfo(2035), and the token is not consulted.
	 */
	public int requestAsyncBySid(final String method,final String url,final Bundle input,final Request.OnResponseListener listener) {
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				if(TextUtils.isEmpty(uid)||TextUtils.isEmpty(sid)) {
					listener.onError(new ErrInfo(2035));
				} else {
					long ts2 = 0;
					try {
						ts2 = System.currentTimeMillis();
						doRequest(method, url, input, listener);
						long elapsed = System.currentTimeMillis() - ts2;
						LOG.i(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request ok");
					} catch(Throwable t) {
						long elapsed = System.currentTimeMillis() - ts2;
						LOG.e(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request failed(Throwable)",t);
						listener.onError(new ErrInfo(-1));
					}
				}
			}
		});
		return 0;
	}
	
	/**
	 * Synchronous form of requestAsyncBySid, with the same 2035 check and the same return value of
	 * 0.
	 */
	public int requestbySid(final String method,final String url,final Bundle input,final Request.OnResponseListener listener) {
		if(TextUtils.isEmpty(uid)||TextUtils.isEmpty(sid)) {
			listener.onError(new ErrInfo(2035));
		} else {
			long ts2 = 0;
			try {
				ts2 = System.currentTimeMillis();
				doRequest(method, url, input, listener);
				long elapsed = System.currentTimeMillis() - ts2;
				LOG.i(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request ok");
			} catch(Throwable t) {
				long elapsed = System.currentTimeMillis() - ts2;
				LOG.e(TAG,"[method:"+method+"][url:"+url+"][time:"+elapsed+"MS] do request failed(Throwable)",t);
				listener.onError(new ErrInfo(-1));
			}
		}
		return 0;
	}

}
