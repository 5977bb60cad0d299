package com.zenlalio.android.coolyou.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenlalio.android.coolyou.R;

/**
 * Shows the page's alert(), confirm() and prompt() as native dialogs. Each dialog settles its
 * result, so the page's script never stays waiting.
 */
class JsDialogHandler extends WebChromeClient {
	final Activity activity;

	JsDialogHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result));
		builder.setCancelable(false);
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
		builder.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
		builder.setCancelable(false);
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		View promptView = LayoutInflater.from(activity).inflate(R.layout.js_prompt_dialog, null);
		((EditText) promptView.findViewById(R.id.field)).setText(defaultValue);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setView(promptView);
		builder.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, promptView, result));
		builder.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result));
		builder.setOnCancelListener(new JsPromptDismissListener(this, result));
		builder.create().show();
		return true;
	}
}
