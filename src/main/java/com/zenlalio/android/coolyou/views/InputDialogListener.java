/*
 * Callbacks InputDialog sends for its two buttons and check box state.
 */
package com.zenlalio.android.coolyou.views;

public interface InputDialogListener {
	public void onConfirm();
	public void onCancel();
	public void onChecked();
	public void onUnchecked();
}
