/*
 * Supplies list rows for a list of specials, showing each subject and marking one row as selected.
 * getView reuses a recycled row through the SpecialViewHolder kept in its tag and binds the
 * subject text. It then sets the indicator background to the selected or the normal drawable.
 * setSelectedPosition only stores the index, so the list must be redrawn for the change to show.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;

import java.util.ArrayList;

public class SpecialListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<KupaiSpecialInfo> specials;
	/**
	 * Index of the highlighted row; the constructor always overwrites the default of 0.
	 */
	private int selectedPosition = 0;

	public SpecialListAdapter(Context context, ArrayList<KupaiSpecialInfo> data, int position) {
		this.context = context;
		this.specials = data;
		this.selectedPosition = position;
	}

	private void bindSubject(View convertView, TextView tvSubject, int position) {
		String subject = specials.get(position).subject;
		tvSubject.setText(subject);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return specials.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialViewHolder holder;
		if (convertView == null) {
			holder = new SpecialViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.square_special_text, null);
			holder.title = (TextView) convertView.findViewById(R.id.square_special_title);
			holder.indicator = (TextView) convertView.findViewById(R.id.special_indicator);

			convertView.setTag(holder);
		} else {
			holder = (SpecialViewHolder) convertView.getTag();
		}
		bindSubject(convertView, holder.title, position);
		// Both branches set the background because a recycled row may still carry the selected
		// drawable from another position.
		if (selectedPosition == position) {
			holder.indicator.setBackgroundResource(R.drawable.category_item_select);
		} else {
			holder.indicator.setBackgroundResource(R.drawable.category_item_bg);
		}
		return convertView;
	}

}
