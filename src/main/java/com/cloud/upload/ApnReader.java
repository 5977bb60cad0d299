/*
 * Reads the active network from the system connectivity service and returns a lowercase label for
 * it: the extra info (on mobile data, the APN) for a mobile connection, otherwise the network type
 * name.
 */
package com.cloud.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class ApnReader {
	final static Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
	final static Uri PREFERAPN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	private Context context;
	private ContentResolver resolver;

	public ApnReader(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	public String getApnName() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, for example in airplane mode, the result is null rather than a
		// label.
		if (activeNetInfo == null) {
			return null;
		}
		String apn = ((activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) ? activeNetInfo
				.getExtraInfo() : activeNetInfo.getTypeName());
		// getExtraInfo can return null for a mobile connection, so null is passed through instead
		// of being lowercased.
		return apn == null ? null : apn.toLowerCase();
	}
}
