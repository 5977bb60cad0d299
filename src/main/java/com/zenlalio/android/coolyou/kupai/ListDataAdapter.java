/*
 * Base adapter that keeps its items in an ArrayList, treats a null list as empty and uses the
 * position as the item id. setItems swaps the list and calls notifyDataSetChanged, while
 * subclasses supply getView.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected ArrayList<T> items;


    public ListDataAdapter(Context context) {
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
