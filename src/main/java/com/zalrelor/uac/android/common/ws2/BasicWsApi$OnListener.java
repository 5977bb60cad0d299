package com.zalrelor.uac.android.common.ws2;

/**
 * Empty marker interface that each of the nine other listener interfaces here extends.
 */
public interface BasicWsApi$OnListener
	{}
