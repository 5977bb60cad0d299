/*
 * Confirm-button handler for the share dialog. It logs a sharelink event against the helper's
 * current context, copies the share text and URL to the clipboard through
 * ShareHelper.copyLinkToClipboard, then closes the dialog.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.Context;
import android.view.View;

import com.analytics.sdk.EventTracker;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.ShareDialog;

final class ShareDialogButtonListener implements View.OnClickListener{
	final Context context;
	final String shareUrl;
	final String shareText;
	final ShareDialog dialog;
	final ShareHelper owner;
	ShareDialogButtonListener(ShareHelper owner,Context context, String targetUrl, String shareText, ShareDialog dialog){
		this.owner=owner;
		this.context = context;
		this.shareUrl = targetUrl;
		this.shareText = shareText;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		EventTracker.onEvent(owner.context, "sharelink", "pass", 1);
		ShareHelper.copyLinkToClipboard(context, shareUrl, shareText, R.string.copied_to_clipboard);
		// Dismiss only when still showing, so a dialog that is already closed is left alone.
		if(dialog.isShowing())
			dialog.dismiss();
	}
}
