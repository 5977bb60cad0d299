/*
 * Grid adapter that shows each drawable of the tuya_icons array resource in its own cell. It
 * inflates tuya_popup_item only for new cells and reuses recycled ones through a FaceViewHolder
 * kept in the view tag.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlalio.android.coolyou.R;

@SuppressLint("Recycle")
public class FaceGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Obtained once in the constructor; its length is the item count, and each position indexes
     * one drawable.
     */
    private TypedArray icons;
    private FaceViewHolder holder = null;

    public FaceGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        icons = this.context.getResources().obtainTypedArray(R.array.tuya_icons);
    }

    @Override
    public int getCount() {
        return icons.length();
    }

    @Override
    public Object getItem(int position) {
        return icons.getDrawable(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View contentView;

        // A new cell is inflated only when no recycled view is passed in; the holder stored as its
        // tag lets later calls skip findViewById.
        if (v == null) {
            contentView = inflater.inflate(R.layout.tuya_popup_item, null);

            holder = new FaceViewHolder();
            holder.icon = (ImageView) contentView.findViewById(R.id.tuya_popup_item_image);
            contentView.setTag(holder);
        } else {
            contentView = v;
            holder = (FaceViewHolder) contentView.getTag();
        }
        // The drawable is set as the background, not the image source, and is fetched afresh from
        // the typed array on each call.
        holder.icon.setBackgroundDrawable(icons.getDrawable(position));

        return contentView;
    }

}
