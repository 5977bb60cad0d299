/*
 * Adapter that shows a list of strings, one text_item row each. It reuses recycled rows through
 * ViewHolder, which caches each row's TextView. A null list gives a count of 0 and null items,
 * getItemId always returns 0, and setItems swaps the list without calling notifyDataSetChanged.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public String getItemText(int position) {
        // Returns null for a null list; with a list, an out-of-range position throws from
        // ArrayList.get.
        return items != null ? items.get(position) : null;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return getItems() != null ? getItems().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; its TextView is looked up once and
        // kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.text_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly, so it relies on getCount having returned 0 for a null list.
        holder.textView.setText(items.get(position));
        return convertView;
    }
}
