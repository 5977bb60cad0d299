package com.zalrelor.uac.android.api.comm;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Button handler put into an AlertDialog in place of the platform's (see
 * AuthenticateActivity.popUpDialog): it calls the button's listener but does not dismiss the
 * dialog, so a wrong password leaves the dialog open; the listener dismisses it on success.
 */
class ButtonHandler extends Handler {
	private final WeakReference<DialogInterface> dialog;

	ButtonHandler(DialogInterface dialog) {
		this.dialog = new WeakReference<DialogInterface>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
			break;
		}
	}
}
