/*
 * Accumulates parsed AppInfo entries: addApp is package-private for handlers, and copyApps hands
 * callers a shallow copy.
 */
package com.zenlalio.advert.recommend.model;

import java.util.ArrayList;

public final class AppListResult extends SequencedResult {
	private final ArrayList apps = new ArrayList();

	final void addApp(AppInfo app) {
		this.apps.add(app);
	}

	public final ArrayList copyApps() {
		return (ArrayList) this.apps.clone();
	}
}
