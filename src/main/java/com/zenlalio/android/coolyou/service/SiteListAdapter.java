package com.zenlalio.android.coolyou.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

/**
 * Rows for activity.sites. getItem always returns null and every item id is 0.
 */
public class SiteListAdapter extends BaseAdapter {
	final ListRepairSiteActivity activity;
	RepairSiteViewHolder holder = null;

	public SiteListAdapter(ListRepairSiteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.sites != null ? activity.sites.size() : 0;
	}

	@Override
	public Object getItem(int paramInt) {
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0L;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A new row view is inflated only when none is recycled. Its holder travels in the view's
		// tag.
		if (paramView == null) {
			paramView = LayoutInflater.from(activity)
					.inflate(R.layout.site_list_adapter_0081, null);
			// holder is a shared field that is overwritten on every call. It is valid only during
			// the current getView.
			holder = new RepairSiteViewHolder(activity);
			holder.titleView = ((TextView) paramView.findViewById(
					R.id.site_title));
			holder.subtitleView = ((TextView) paramView
					.findViewById(R.id.tele_no));
			holder.detailView = ((TextView) paramView.findViewById(
					R.id.site_detail_address));
			paramView.setTag(holder);
		} else {
			holder = (RepairSiteViewHolder) paramView.getTag();
		}
		RepairSite localRepairSite = activity.sites
				.get(paramInt);
		// The listener is replaced on every bind so that a recycled row dials the site it now
		// shows.
		View.OnClickListener itemClickListener = new SiteItemClickListener(this,
				localRepairSite);
		paramView.setOnClickListener(itemClickListener);
		holder.titleView.setText(activity.sites
				.get(paramInt).title);
		holder.subtitleView
				.setText(activity.sites
						.get(paramInt).phone);
		holder.detailView
				.setText(activity.sites
						.get(paramInt).address);
		return paramView;
	}
}
