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

	/** In the light dialog theme, as the app's light theme inflates the SDK's layouts (CustomResourceMgmt). */
	public static AlertDialog.Builder buildAlertDialog(Context context) {
		return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
	}
}
