/*
 * Defines three load states, INIT, FAILED and SUCCESS, with no data or behavior.
 */
package com.zenlalio.android.coolyou.utils;

public enum LoadState {
	INIT,
	FAILED,
	SUCCESS;
}
