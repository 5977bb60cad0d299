/*
 * Cancel-button handler for a JavaScript confirm dialog; cancelling the JsResult makes the page's
 * confirm() call return false.
 */
package com.zenlalio.android.coolyou.service;

import android.content.DialogInterface;
import android.webkit.JsResult;

/*
 * 对话框 的取消监听
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final JsDialogHandler owner;
	final JsResult result;

	JsConfirmCancelListener(JsDialogHandler owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 点击取消后处理
		result.cancel();
	}
}
