package com.zalrelor.uac.android.common.ws;

/**
 * POST of a JSON body to a JSON web API.
 */
public class PostAgent extends HTTPAgent {
	private final String json;

	public PostAgent(String url, String json) {
		super(url);
		this.json = json;
	}

	@Override
	protected String method() {
		return "POST";
	}

	@Override
	protected String content() {
		return json == null ? "" : json;
	}
}
