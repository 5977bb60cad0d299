/*
 * Cancel-button handler for a JavaScript prompt dialog; cancelling the JsPromptResult makes the
 * page's prompt() call return null.
 */
package com.zenlalio.android.coolyou.service;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/*
 * 对话框 的取消监听
 */
class JsPromptCancelListener implements DialogInterface.OnClickListener {
	final JsDialogHandler owner;
	final JsPromptResult result;

	JsPromptCancelListener(JsDialogHandler owner, JsPromptResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 点击取消后处理
		result.cancel();
	}
}
