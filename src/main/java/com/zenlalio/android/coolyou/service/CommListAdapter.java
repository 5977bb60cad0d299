/*
 * Feeds the fragment's article list to a ListView. The row count comes from the fragment's items
 * list, and each row shows one item's title. The adapter keeps no copy of its own, so it reflects
 * whatever the fragment's list holds when the view asks.
 */
package com.zenlalio.android.coolyou.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class CommListAdapter extends BaseAdapter{
    final OnlineCommFragment fragment;

    public CommListAdapter(OnlineCommFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return (fragment.items != null)? fragment.items.size(): 0;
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
        LayoutInflater factory = LayoutInflater.from(fragment.getActivity());
        // A new row is inflated on each call, and its title TextView is stored as the row's tag.
        View itemView = factory.inflate(R.layout.comm_problem_item,null);
        TextView title = (TextView)itemView.findViewById(R.id.comm_text);
        itemView.setTag(title);
        title.setText(fragment.items.get(position).title);
        return itemView;
    }
}
