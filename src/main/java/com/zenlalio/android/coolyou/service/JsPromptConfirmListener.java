/*
 * OK-button handler for a JavaScript prompt dialog that passes the typed text back to the page.
 */
package com.zenlalio.android.coolyou.service;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.zenlalio.android.coolyou.R;

/*
 * 对话框 的确定监听
 */
class JsPromptConfirmListener implements DialogInterface.OnClickListener {
	final JsDialogHandler owner;
	final View view;
	final JsPromptResult result;

	JsPromptConfirmListener(JsDialogHandler owner, View view,
			JsPromptResult result) {
		this.owner = owner;
		this.view = view;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The view must contain an EditText with id field. Its text, possibly empty, becomes the
		// return value of the page's prompt() call.
		String value = ((EditText) view.findViewById(R.id.field)).getText()
				.toString();
		result.confirm(value);
	}
}
