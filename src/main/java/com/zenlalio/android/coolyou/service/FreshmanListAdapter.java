/*
 * Supplies rows for the freshman list by reading the fragment's shared articles list directly.
 * Appending to that list and calling notifyDataSetChanged is therefore enough to show new items.
 */
package com.zenlalio.android.coolyou.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class FreshmanListAdapter extends BaseAdapter {
    final FreshmanListFragment fragment;

    public FreshmanListAdapter(FreshmanListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (null != fragment.articles)
            return fragment.articles.size();
        else {
            return 0;
        }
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // A fresh row is inflated on every call and convertView is not reused; the row's TextView
        // is kept as its tag.
        View view = inflater.inflate(R.layout.single_line_listitem, null);

        TextView textView = (TextView) view.findViewById(R.id.firstRowText);
        view.setTag(textView);
        textView.setText(fragment.articles.get(pos).title);
        return view;
    }

}
