package com.zalrelor.uac.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers of the SDK screens.
 */
public class SDKUtils {

	/** Sets the drawable as the view's background; a null drawable leaves it as it is. */
	public static void setBackground(View view, Drawable drawable) {
		if (view != null && drawable != null) view.setBackground(drawable);
	}

	public static AlertDialog.Builder buildAlertDialog(Context context) {
		return new AlertDialog.Builder(context);
	}
}
