/*
 * Turns the activity's sites list into rows showing each site's title, phone and address. Inflated
 * rows are reused through a RepairSiteViewHolder stored as the view tag. Each getView call sets a
 * new SiteItemClickListener bound to that row's site, so a recycled row always dials the site it
 * currently shows.
 */
package com.zenlalio.android.coolyou.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class SiteListAdapter extends BaseAdapter {
	final ListRepairSiteActivity activity;
	/**
	 * This field is shared across getView calls and reassigned each time, so it only holds the
	 * most recent row's holder.
	 */
	RepairSiteViewHolder holder = null;

	public SiteListAdapter(ListRepairSiteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is zero until the load task has set activity.sites.
		return activity.sites != null ? activity.sites.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 for every position; rows are reached through
		// activity.sites instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	/**
	 * The position must be within activity.sites, whose size getCount reports.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.site_list_adapter_0081, null);
			holder = new RepairSiteViewHolder(activity);
			holder.titleView = ((TextView) convertView.findViewById(
					R.id.site_title));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.tele_no));
			holder.detailView = ((TextView) convertView.findViewById(
					R.id.site_detail_address));
			convertView.setTag(holder);
		} else {
			holder = (RepairSiteViewHolder) convertView.getTag();
		}
		RepairSite site = activity.sites
				.get(position);
		View.OnClickListener itemClickListener = new SiteItemClickListener(this,
				site);
		convertView.setOnClickListener(itemClickListener);
		holder.titleView.setText(activity.sites
				.get(position).title);
		holder.subtitleView
				.setText(activity.sites
						.get(position).phone);
		holder.detailView
				.setText(activity.sites
						.get(position).address);
		return convertView;
	}
}
