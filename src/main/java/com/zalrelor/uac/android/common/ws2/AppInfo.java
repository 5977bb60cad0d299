package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

/**
 * An app as the account server describes it: logo, icon and name.
 */
class AppInfo {
	private final String logoUrl;
	private final String iconUrl;
	private final String iconName;

	AppInfo(String logoUrl, String iconUrl, String iconName) {
		this.logoUrl = logoUrl;
		this.iconUrl = iconUrl;
		this.iconName = iconName;
	}

	/** Keys as the screens read them: appName, appLogoUrl, appIconUrl. */
	Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("appName", iconName);
		bundle.putString("appLogoUrl", logoUrl);
		bundle.putString("appIconUrl", iconUrl);
		return bundle;
	}
}
