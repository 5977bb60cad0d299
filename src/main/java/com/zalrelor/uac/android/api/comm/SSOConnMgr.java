/*
 * Keeps one process-wide binding to the single-sign-on service and hands its SSOInvoker to callers
 * through futures. connect checks the cached invoker under the manager's lock: if it is present,
 * the future completes at once. Otherwise the future is queued, and bindService is issued only
 * when no bind is already pending. When the service connects, the invoker is cached and the
 * single-thread executor completes every queued future with it. A disconnect or reset clears the
 * cache so the next connect binds again. Failures complete the future with a null invoker and an
 * error code read through getError.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalrelor.uac.android.common.aidl.SSOInvoker;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SSOConnMgr {

	private static final String TAG = "SSOConnMgr";
	
	private Context context = null;
	
	private static SSOConnMgr connMgr = null;
	
	/**
	 * The first caller's Context is kept for the singleton's life; contexts passed later are
	 * ignored.
	 */
	public static synchronized SSOConnMgr getSSOConnMgr(Context context)
	{
		if(connMgr==null){
			connMgr = new SSOConnMgr(context);
		}
		return connMgr;
	}
	
	/**
	 * Cached binder proxy, guarded by this manager's monitor; non-null only from a connection
	 * until a disconnect or reset.
	 */
	SSOInvoker invoker = null;
	
	/**
	 * True while a bind request is pending, so concurrent connects share one bindService call
	 * instead of starting more.
	 */
	boolean isConnecting = false;
	
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	
	/**
	 * Futures waiting for the pending bind; replaced as a whole by getAndClearFutures.
	 */
	private List<BasicFutureListener> futures = new ArrayList<BasicFutureListener>();
	
	private SSOConnMgr(Context ctx)
	{
		context = ctx;
	}
	
	/**
	 * If the executor is shut down, the task is dropped and only logged, so the queued futures it
	 * would complete stay incomplete.
	 */
	private void execute(Runnable r)
	{
		if(executor.isShutdown() || executor.isTerminated()){
			LOG.e(TAG, "[executor:"+executor.hashCode()+"] executor is shutdown");
		}else{
			executor.execute(r);
		}
	}
	
	public SSOFuture<SSOInvoker> connect(OnConnListener l)
	{
		BasicFutureListener future = new BasicFutureListener(this, null, l);
		
		long chgMillis = System.currentTimeMillis();
		
		try{
			
			// Any unexpected throw still completes the future with error -1, so a caller waiting
			// in getResult gets null instead of waiting out its timeout.
			doConnectSSO(future);
			
		}catch(Throwable t){
		
			LOG.e(TAG, "[millis:"+(System.currentTimeMillis()-chgMillis)+"] do connect sso failed(Throwable)");
			future.error(-1);
			
		}
		
		/*
		 * return future
		 */
		return future;	
	}
	
	private final void doConnectSSO(BasicFutureListener future) {
		
		int error = 0;
		
		synchronized(this){
			
			if(invoker!=null){
				
				future.set(invoker);
				
			} else{
				
				// Queued while holding the lock that onServiceConnected also needs, so the drain
				// cannot run before this future is in the list.
				putFuture(future);
				
				if(!isConnecting){
					
					LOG.i(TAG, "connect sso service ...");
					
					try{
						
						Intent intent = new Intent("com.zalrelor.uac.ACCESS_SSO");
						intent.setPackage("com.android.coolwind");
						
						// A false return or a throw means no connection callback will follow, so
						// the future is removed and failed at once with 4003 or 2.
						boolean isBind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

						if(!isBind)		error = 4003;
						
			            if(!isBind)		LOG.e(TAG, "connect sso service failed");
			            
					} catch (Throwable e) {
					
						/*
						 * bind sso service failed
						 */
						LOG.e(TAG, "connect sso service failed(Throwable)", e);
						error = 2;
					}
					
					if(error!=0){
						
						isConnecting = false;
						removeFuture(future);
						
						future.error(error);
						
					}else{
						
						isConnecting = true;
					}
					
				}else{
					
					LOG.i(TAG, "sso service is connecting, will listener ...");
				}
			}
		}
	}
	
	private void putFuture(BasicFutureListener future) {
		
		synchronized(this){
			if(!futures.contains(future)){
				futures.add(future);
			}
		}
	}
	
	private void removeFuture(BasicFutureListener future)
	{
		synchronized(this){
			futures.remove(future);
		}
	}
	
	
	/**
	 * Swaps in a fresh list under the lock, so each queued future is handed out once and futures
	 * queued later wait in the new list.
	 */
	final List<BasicFutureListener> getAndClearFutures()
	{
		synchronized(this){
			List<BasicFutureListener> messages = futures;
			/*
			 * create new messages list
			 */
			futures = new ArrayList<BasicFutureListener>();	
			return messages;
		}
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			LOG.i(TAG, "on sso service connected ...");
			
			synchronized(SSOConnMgr.this){
				isConnecting = false;
				
				// Runs inside the manager's lock; the callback takes the same lock again
				// (reentrant) to store the invoker.
				onServiceConnectedCallback(service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			LOG.i(TAG, "on sso service disconnected ...");
			
			synchronized(SSOConnMgr.this){
				invoker = null;
				
				isConnecting = false;
			}
		}
		
	};
	
	final void onServiceConnectedCallback(IBinder service)
	{
		final SSOInvoker i = SSOInvoker.Stub.asInterface(service);
		
		synchronized(this){
			invoker = i;
		}
		
		// Futures are completed on the executor thread rather than in the connection callback, so
		// listeners without a handler run there.
		execute(new Runnable(){

			@Override
			public void run() {
				
				for(BasicFutureListener future:getAndClearFutures()){
					
					future.set(i);
					
				}	
			}
			
		});
		
	}
	
	public interface OnConnListener
	{
		void onConnected(SSOInvoker invoker);
	}
	
	/**
	 * A FutureTask used only as a settable result holder: its Callable never runs, and completion
	 * comes from set or error, with FutureTask keeping only the first completion. error is -1
	 * until completed, 0 on success, or the code from a failure or a wait timeout.
	 */
	public static class BasicFutureListener extends FutureTask<SSOInvoker> implements SSOFuture<SSOInvoker> {

		private Handler handler = null;

		private OnConnListener listener = null;
		
		final SSOConnMgr owner;
		
		private int error = -1;
		
		public BasicFutureListener(SSOConnMgr o, Handler h, OnConnListener l){
			
			// Placeholder task; run() is never invoked on these futures, so completion relies
			// entirely on set and error.
			super(new Callable<SSOInvoker>() {
                @Override
                public SSOInvoker call() {
                    throw new IllegalStateException("this should never be called");
                }
			});
			
			owner = o;
			
			handler = h;
			
			listener = l;
		}
		
       
        /* Ensure that get is not being called from the main thread */
        private void ensureNotOnMainThread() {
            // Blocking on the main looper is refused, because Android delivers ServiceConnection
            // callbacks on the main thread, and that thread would then be waiting for itself.
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            if (looper != null && looper == mainLooper) {
            	IllegalStateException sep = new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");
                LOG.e(TAG, "calling on main thread may lead to deadlock and/or ANRs", sep);
                throw sep;
            }
        }

        /* Runnable for running callback at a set handler */
		private void handleDoneCallback(final SSOInvoker invoker, Handler h, final OnConnListener receiver) {
			// With a handler, the listener runs on that handler's thread; without one, it runs on
			// the completing thread, and its throws are logged.
			if (h != null) {
	            h.post(new Executor.RunNoThrowable("callback for connected"){

					@Override
					public void rundo() {
						if (receiver != null) receiver.onConnected(invoker);
					}
					
				});
	        } else if (receiver != null) {
	            try {
	                receiver.onConnected(invoker);
	            } catch (Throwable e) {
	            	LOG.e(TAG, "callback for connected failed(Throwable)", e);
	            }
	        }
		}
		
		public void error(int error)
		{
			// Completes with a null result, so getResult returns null and callers must check
			// getError for the reason.
			super.set(null);
			
			this.error = error;
			
			/*
			 * notify that return
			 */
			handleDoneCallback(null, handler, listener);
		}
		
		@Override
		public void set(SSOInvoker invoker)
		{
			super.set(invoker);
			
			error = 0;
			
			/*
			 * notify that return
			 */
			handleDoneCallback(invoker, handler, listener);
		}

		@Override
		public int getError() {
			return error;
		}

		@Override
		public SSOInvoker getResult() {
			
			// An already-done future may be read on any thread, including the main one, because
			// get will not block.
			if (!isDone()) {
                ensureNotOnMainThread();
            }
			
			SSOInvoker future = null;
			
			try {
				
				future = get();
				
			} catch (InterruptedException e) {
				
				error = 1;
				LOG.e(TAG, "wait future result failed(InterruptedException)", e);
				
			} catch (ExecutionException e) {
				
				error = -1;
				LOG.e(TAG, "wait future result failed(ExecutionException)", e);
			}
			
			return future;
		}

		@Override
		public SSOInvoker getResult(long timeout, TimeUnit unit) {
			
			if (!isDone()) {
                ensureNotOnMainThread();
            }
			
			SSOInvoker future = null;
			
			try {
				
				future = get(timeout, unit);
				
			} catch (InterruptedException e) {
				
				error = 1;
				LOG.e(TAG, "wait future result failed(InterruptedException)", e);
				
			} catch (ExecutionException e) {
				
				error = -1;
				LOG.e(TAG, "wait future result failed(ExecutionException)", e);

			} catch (TimeoutException e) {
				
				// On timeout the future stays incomplete and still queued, so a later connection
				// can still complete it; this caller just gets null with error 4014.
				error = 4014;
				LOG.e(TAG, "wait future result failed(TimeoutException)", e);

			}
			
			return future;
		}
	}
	
	public interface SSOFuture<T>{
		T getResult();
		T getResult(long timeout, TimeUnit unit);
		int getError();
	}
	
	/**
	 * Clears only the cached invoker and leaves the service binding as it is. Unless a bind is
	 * already pending, the next connect issues a fresh bindService.
	 */
	public void reset(){
		synchronized(this){
			invoker = null;
		}
	}

	
	
}
