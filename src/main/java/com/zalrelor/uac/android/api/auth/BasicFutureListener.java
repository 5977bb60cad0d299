/*
 * Serves as the future returned to callers and as the OnResultListener that receives the outcome
 * of one request. Each of onResult, onError and onCancel records the outcome. It then sets done
 * under the object's monitor, waking threads blocked in getResult, and passes the outcome to the
 * matching CoolOAuth2 callback. Subclasses only convert the result bundle in toResult.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.comm.OnResultListener;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.concurrent.TimeUnit;

abstract class BasicFutureListener<V> implements OAuth2Future<V>, OnResultListener {

	final CoolOAuth2 auth;
	public boolean done;
	public boolean cancel;
	public ErrInfo error;
	public V result;
	private Handler handler = null;
	private OAuth2.OnAuthListener listener = null;

	public BasicFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		this.auth = auth;
		this.done = false;
		this.cancel = false;
		this.error = new ErrInfo(-1);
		this.result = null;
		this.handler = null;
		this.listener = null;
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * Threads without a looper pass this check. Only the thread that owns the main looper is
	 * refused.
	 */
	private void ensureNotOnMainThread() {
		final Looper looper = Looper.myLooper();
		final Looper mainLooper = Looper.getMainLooper();
		if (null != looper && looper == mainLooper) {
			final IllegalStateException ex = new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");
			LOG.e("CoolOAuth2", "calling on main thread may lead to deadlock and/or ANRs", ex);
			throw ex;
		}
	}

	@Override
	public ErrInfo getError() {
		return error;
	}
	
	@Override
	public V getResult() {
		// Once done is true the check is skipped, so a finished future can also be read on the
		// main thread.
		if (!done) {
			ensureNotOnMainThread();
		}

		V result;
		synchronized (this) {
			if (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					LOG.e("CoolOAuth2", "wait future result failed(InterruptedException)", e);
					// The interrupt flag is restored, and the current result, possibly still the
					// default, is returned instead of an exception.
					Thread.currentThread().interrupt();
				}
			}
		}
		result = this.result;
		return result;
	}
	
	@Override
	public V getResult(long timeout, TimeUnit unit) {
		if (!done) {
			ensureNotOnMainThread();
		}
		
		V result;
		synchronized (this) {
			if (!done) {
				try {
					// A timeout ends the wait without an error. The value returned is then the
					// subclass's initial default, such as null, false or -1.
					wait(unit.toMillis(timeout));
				} catch (InterruptedException e) {
					LOG.e("CoolOAuth2", "[time:][unit:" + unit + "] wait future result failed(InterruptedException)", e);
					Thread.currentThread().interrupt();
				}
			}
		}
		result = this.result;
		return result;
	}

	@Override
	public boolean isCanceled() {
		return this.cancel;
	}
	
	@Override
	public boolean isDone() {
		return this.done;
	}

	@Override
	public void onCancel() {
		this.cancel = true;
		this.error = new ErrInfo(-1);
		synchronized (this) {
			notifyAll();
			this.done = true;
		}
		auth.handleCancelCallback(handler, listener);
	}

	@Override
	public void onError(ErrInfo error) {
		this.cancel = false;
		this.error = error;
		synchronized (this) {
			notifyAll();
			this.done = true;
		}
		auth.handleErrorCallback(error, handler, listener);
	}

	@Override
	public void onResult(Bundle bundle) {
		try {
			// If toResult throws, the future is completed with stored error -1, the listener is
			// sent error 4006, and the throwable is rethrown.
			this.result = toResult(bundle);
		} catch (Throwable t) {
			this.cancel = false;
			this.error = new ErrInfo(-1);
			synchronized (this) {
				notifyAll();
				this.done = true;
			}
			auth.handleErrorCallback(new ErrInfo(4006), handler, listener);
			throw t;
		}
		
		this.cancel = false;
		this.error = new ErrInfo(0);
		synchronized (this) {
			notifyAll();
			this.done = true;
		}
		auth.handleDoneCallback(result, handler, listener);
	}

	protected abstract V toResult(Bundle bundle);
}
