/*
 * OK-button handler for a JavaScript alert dialog; confirming the JsResult lets the WebView resume
 * the page's script.
 */
package com.zenlalio.android.coolyou.service;

import android.content.DialogInterface;
import android.webkit.JsResult;

/*
 * 对话框 的确定监听
 */
class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	final JsDialogHandler owner;
	final JsResult result;

	JsAlertConfirmListener(JsDialogHandler owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 点击确定后处理
		result.confirm();
	}
}
