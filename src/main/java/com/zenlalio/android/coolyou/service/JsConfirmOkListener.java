/*
 * OK-button handler for a JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm() call return true.
 */
package com.zenlalio.android.coolyou.service;

import android.content.DialogInterface;
import android.webkit.JsResult;

/*
 * 对话框 的确定监听
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final JsDialogHandler owner;
	final JsResult result;

	JsConfirmOkListener(JsDialogHandler owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
