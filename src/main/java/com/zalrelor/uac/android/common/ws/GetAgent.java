package com.zalrelor.uac.android.common.ws;

/**
 * GET of a JSON web API; the parameters are in the URL.
 */
public class GetAgent extends HTTPAgent {

	public GetAgent(String url) {
		super(url);
	}

	@Override
	protected String method() {
		return "GET";
	}

	@Override
	protected String content() {
		return null;
	}
}
