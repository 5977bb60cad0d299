/*
 * List adapter that shows FunctionOperateFragment's items as text rows. It reads the fragment's
 * items list directly, so entries appended to it appear after notifyDataSetChanged. Each row gets
 * its own click listener that opens the tapped item.
 */
package com.zenlalio.android.coolyou.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class FunctionOperateAdapter extends BaseAdapter {

    final FunctionOperateFragment fragment;

    public FunctionOperateAdapter(FunctionOperateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Follows the live size of the fragment's list; a null list yields zero rows.
     */
    public int getCount() {
        return fragment.items != null ? fragment.items.size() : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each call inflates a new row, sets its text to the item's name and attaches a listener bound
     * to this position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(
                R.layout.repair_site_list_item, null);

        TextView textView = (TextView) view.findViewById(R.id.text);
        view.setTag(textView);
        textView.setText(fragment.items.get(position).name);

        view.setOnClickListener(new FunctionOperateItemClickListener(this, position));
        return view;
    }
}
