/*
 * Handles a prompt dialog closed without a button, such as by Back, and cancels the result so the
 * page's prompt() still gets an answer.
 */
package com.zenlalio.android.coolyou.service;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/*
 * 对话框取消监听
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {
	final JsDialogHandler owner;
	final JsPromptResult result;

	JsPromptDismissListener(JsDialogHandler owner, JsPromptResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消后处理
		result.cancel();
	}
}
