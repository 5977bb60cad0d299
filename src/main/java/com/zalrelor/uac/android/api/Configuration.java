package com.zalrelor.uac.android.api;

/**
 * SDK settings; the SDK screens open in portrait unless landscape is set.
 */
public class Configuration {
	private boolean landscape = false;

	public boolean isLandscape() {
		return landscape;
	}
}
