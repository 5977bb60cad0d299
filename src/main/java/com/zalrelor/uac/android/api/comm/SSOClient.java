/*
 * Calls a bound single-sign-on service through the shared SSOConnMgr, with one reconnect-and-retry
 * when the remote binder has died. invoke and version first try with retry allowed, so a
 * DeadObjectException is rethrown to them. They then reset the connection manager and try once
 * more with retry disabled, and a second failure is reported instead of thrown. doInvoke waits up
 * to 500 ms for the connection and passes the call to doInvokeMethod, which wraps the caller's
 * OnResultListener in a remote callback that logs connect and call durations. Results and errors
 * reach the caller through the listener, not the return value.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.common.aidl.OnInvokeListener;
import com.zalrelor.uac.android.common.aidl.SSOInvoker;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.concurrent.TimeUnit;

public class SSOClient {

	private static final String TAG = "SSOClient";
	
	private SSOConnMgr connMgr = null;
	
	public SSOClient(Context ctx)
	{
		connMgr = SSOConnMgr.getSSOConnMgr(ctx);
	}
	
	/**
	 * Returns the service version, or -1 when the connection isn't ready within 500 ms or the call
	 * fails. Only a DeadObjectException with canRetry set escapes to the caller.
	 */
	private int doGetVersion(boolean canRetry) throws DeadObjectException {
		
		int version = -1;
		
		long connMillis = 0;
		
		long chgMillis = System.currentTimeMillis();
		
		try{
			SSOConnMgr.SSOFuture<SSOInvoker> future = connMgr.connect(null);
			
			// A null result means the wait timed out or the connection failed, so version stays
			// -1.
			SSOInvoker invoker = future.getResult(500, TimeUnit.MILLISECONDS);
			
			connMillis = System.currentTimeMillis()-chgMillis;
			
			chgMillis = System.currentTimeMillis();
			
			if(invoker!=null){
				
				version = invoker.version();
				
				LOG.i(TAG, "[version][connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"][version:"+version+"] get sso version done");
				
			}else{
				
				version = -1;
				
				LOG.e(TAG, "[version][connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"][version:"+version+"] connect failed");
				
			}
			
		}catch(DeadObjectException e)
		{
			if(canRetry){
				LOG.e(TAG, "[version][connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"][version:"+version+"] get sso version failed(DeadObjectException), will invoke again", e);
				throw e;
			}else{
				LOG.e(TAG, "[version][connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"][version:"+version+"] get sso version failed(DeadObjectException)", e);
			}
		}catch(RemoteException e)
		{
			LOG.e(TAG, "[version][connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"][version:-1] get sso version failed(RemoteException)", e);
		}catch(Throwable t)
		{
			LOG.e(TAG, "[version][connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"][version:-1] get sso version failed(Throwable)", t);
			
		}
		
		return version;		
	}
	
	/**
	 * Timing starts when invoke is sent, so invokeMillis in each callback covers the remote work
	 * plus callback delivery.
	 */
	private void doInvokeMethod(final String tag, final long connMillis, SSOInvoker i, String method, Bundle pms, final OnResultListener l) throws RemoteException 
	{
		final long chgMillis = System.currentTimeMillis();
		
		i.invoke(method, pms, new OnInvokeListener.Stub(){

			@Override
			public void onError(int code, String detail) {
				
				long invokeMillis = System.currentTimeMillis()-chgMillis;
				
				String head = tag+"[connMillis:"+connMillis+"][invokeMillis:"+invokeMillis+"]";
				
				LOG.e(TAG, head+" invoke callback("+code+","+detail+")");
				
				l.onError(new ErrInfo(code, detail));
				
			}

			@Override
			public void onCancel() {
				
				long invokeMillis = System.currentTimeMillis()-chgMillis;
				
				String head = tag+"[connMillis:"+connMillis+"][invokeMillis:"+invokeMillis+"]";
				
				LOG.e(TAG, head+" invoke callback(cancel)");
				
				l.onCancel();
				
			}

			@Override
			public void onResult(Bundle output) {
				
				long invokeMillis = System.currentTimeMillis()-chgMillis;
				
				String head = tag+"[connMillis:"+connMillis+"][invokeMillis:"+invokeMillis+"]";
				
				// Copies output only for the log line; the listener receives the original bundle,
				// which may be null.
				Bundle data = new Bundle();
				
				if(output!=null){
					data.putAll(output);
				}
				
				LOG.i(TAG, head+" invoke callback("+data+")");
				
				l.onResult(output);
			}
			
		});
		
	}
	
	/**
	 * Returns 0 whenever it returns normally; the outcome goes to l. With canRetry, a
	 * DeadObjectException is rethrown so the caller can reconnect; without it, l gets error 4015.
	 * Other failures, including a missed 500 ms connection wait, give 4006.
	 */
	public int doInvoke(String tag, String method, Bundle params, boolean canRetry, OnResultListener l) throws DeadObjectException 
	{
		long connMillis = 0;
		
		long chgMillis = System.currentTimeMillis();
		
		try {
			
			SSOConnMgr.SSOFuture<SSOInvoker> future = connMgr.connect(null);
			
			SSOInvoker invoker = future.getResult(500, TimeUnit.MILLISECONDS);
			
				
			connMillis = System.currentTimeMillis()-chgMillis;
			
			chgMillis = System.currentTimeMillis();
			
			if(invoker==null){
				
				LOG.i(TAG, tag+"[connMillis:"+connMillis+"][invokeMillis:0] connect failed");
				l.onError(new ErrInfo(4006));
				
			}else{
			
				doInvokeMethod(tag, connMillis, invoker, method, params, l);
			
				LOG.i(TAG, tag+"[connMillis:"+connMillis+"][invokeMillis:0] do invoke method done");
			}
		
		} catch (DeadObjectException e) {
			
			long invokeMillis = System.currentTimeMillis()-chgMillis;
			
			// No listener call is made on this path, so on retry the listener hears only from the
			// second attempt.
			if(canRetry){
				LOG.e(TAG, tag+"[connMillis:"+connMillis+"][invokeMillis:"+invokeMillis+"] invoke failed(DeadObjectException), will invoke again", e);
				throw e;
			}else{
				LOG.e(TAG, tag+"[connMillis:"+connMillis+"][invokeMillis:"+invokeMillis+"] invoke failed(DeadObjectException)", e);
				l.onError(new ErrInfo(4015));
			}
		}catch (RemoteException e) {
		
			LOG.e(TAG, tag+"[connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"] invoke failed(RemoteException)", e);
			l.onError(new ErrInfo(4006));
			
		} catch (Throwable e) {

			LOG.e(TAG, tag+"[connMillis:"+connMillis+"][invokeMillis:"+(System.currentTimeMillis()-chgMillis)+"] invoke failed(Throwable)", e);
			l.onError(new ErrInfo(4006));
			
		}
		
		return 0;
	}
	
	public int invoke(String method, Bundle params, OnResultListener l)
	{
		String tag = "[method:"+method+"]"+"[input:"+params+"]";
		
		boolean ok = false;
		
		try {
			
			// ok is true whenever doInvoke returns, since it only returns 0; it stays false only
			// when the DeadObjectException is thrown.
			ok = (doInvoke(tag, method, params, true, l)==0)?true:false;
			
		} catch (DeadObjectException e) {
			//ignored
		}
		
		if(!ok){
			LOG.i(TAG, tag+" reset connection and invoke again");
			try {
				
				// Dropping the cached invoker forces the next connect to bind the service again
				// instead of reusing the dead binder.
				connMgr.reset();
				ok = (doInvoke(tag, method, params, false, l)==0)?true:false;
				
			} catch (DeadObjectException e) {
				LOG.e(TAG, tag+" invoke failed(DeadObjectException)", e);
			}
		}
		
		// Always 0; the result and any error are delivered through l.
		return 0;
	}
	
	/**
	 * get sso server api version
	 */
	public int version()
	{
		int version = -1;
		
		boolean ok = false;
		
		try {

			// ok is set whenever no DeadObjectException is thrown, so a -1 from a timeout or other
			// failure is returned without a retry.
			version = doGetVersion(true);
			
			ok = true;
			
		} catch (DeadObjectException e) {
			//ignore
		}
		
		if(!ok){
			LOG.i(TAG, "reset sso connection and get version again");
			try {
				
				connMgr.reset();
				
				version = doGetVersion(false);
			} catch (DeadObjectException e) {
				LOG.e(TAG, "get sso api version failed(DeadObjectException)", e);
			}
		}
	
		return version;
	}
	
}
