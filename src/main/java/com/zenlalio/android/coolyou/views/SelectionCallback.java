/*
 * Callback reporting either a selected position or a cancellation.
 */
package com.zenlalio.android.coolyou.views;

public interface SelectionCallback {
	public void onSelect(int position);
	public void onCancel();
}
