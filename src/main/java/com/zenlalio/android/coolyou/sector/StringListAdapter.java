/*
 * List adapter for the popup's string rows. Each row shows its text and gets a
 * StringItemClickListener holding this adapter and its position. That listener reads items, mode,
 * headerView and the activity back from the adapter's fields.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import java.util.List;

class StringListAdapter extends BaseAdapter {

	TextView headerView;
	final SubBlockActivity activity;
	Context context;
	/**
	 * The click listener compares this with SubBlockActivity.TYPE_FORUM to choose between forum
	 * and sort handling.
	 */
	int mode;
	List<String> items;

	public StringListAdapter(SubBlockActivity subblockactivity, Context context, List list,
			int i) {
		super();
		items = null;
		activity = subblockactivity;
		this.context = context;
		items = list;
		mode = i;
	}

	public void setHeaderView(TextView textview) {
		headerView = textview;
	}

	public int getCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	/**
	 * Row data is read straight from items by position, so this returns null and getItemId returns
	 * 0.
	 */
	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	/**
	 * A new view is inflated on every call, and the recycled view passed in is not reused.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		view = LayoutInflater.from(context).inflate(R.layout.string_list_adapter_008f, null);
		TextView textview = (TextView) view.findViewById(R.id.subblock_name);
		textview.setText((CharSequence) items.get(i));
		view.setOnClickListener(new StringItemClickListener(this, i));
		return view;
	}

}
