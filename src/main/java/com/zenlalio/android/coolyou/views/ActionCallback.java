/*
 * Single-method callback that TaskLayoutClickListener fires when the spread view is clicked.
 */
package com.zenlalio.android.coolyou.views;

public interface ActionCallback {
	public void onAction();
}
