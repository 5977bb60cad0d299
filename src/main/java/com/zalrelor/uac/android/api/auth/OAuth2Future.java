package com.zalrelor.uac.android.api.auth;

import com.zalrelor.uac.android.api.ErrInfo;

import java.util.concurrent.TimeUnit;

/**
 * Result of an asynchronous SDK call. getResult blocks (off the main thread) until it is done.
 */
public interface OAuth2Future<V> {

	ErrInfo getError();

	V getResult();

	V getResult(long timeout, TimeUnit unit);

	boolean isCanceled();

	boolean isDone();
}
