/*
 * Supplies rows for the guide list from the fragment's shared articles list and labels each row
 * with its name. Each row gets its own click listener, since GuideListFragment sets no item click
 * listener.
 */
package com.zenlalio.android.coolyou.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class GuideListAdapter extends BaseAdapter {
    final GuideListFragment fragment;

    public GuideListAdapter(GuideListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return null != fragment.articles ? fragment.articles.size() : 0;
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
        View view = inflater.inflate(R.layout.single_line_listitem, null);

        TextView textView = (TextView) view.findViewById(R.id.firstRowText);
        view.setTag(textView);
        // Each call inflates a new row, so the listener bound here always carries that row's
        // current position; footer rows get none.
        textView.setText(fragment.articles.get(pos).name);

        view.setOnClickListener(new GuideItemClickListener(this, pos));
        return view;
    }

}
