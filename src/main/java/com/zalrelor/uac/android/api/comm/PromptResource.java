package com.zalrelor.uac.android.api.comm;

import android.content.Context;

import com.zalrelor.uac.android.common.util.ContextUtils;

/**
 * Prompt text of a result code, as a string resource id or as text.
 */
public class PromptResource {

	/** The string resource of the code's key (see StringResource). */
	public static int getResId(int rcode) {
		Context context = ContextUtils.getContext();
		return context.getResources().getIdentifier(StringResource.getKeyByRcode(rcode), "string", context.getPackageName());
	}

	public static String getString(int rcode) {
		return L10NString.getInstance().getString(StringResource.getKeyByRcode(rcode));
	}
}
