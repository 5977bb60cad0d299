/*
 * Opens the call-confirmation dialog for the one site bound to a list row, using the activity and
 * context held by the adapter.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class SiteItemClickListener implements View.OnClickListener {
	final RepairSite site;
	final SiteListAdapter adapter;

	SiteItemClickListener(final SiteListAdapter adapter, final RepairSite site) {
		this.adapter = adapter;
		this.site = site;
	}

	@Override
	public void onClick(final View view) {
		adapter.activity.showCallDialog(adapter.activity.context, site);
	}
}
