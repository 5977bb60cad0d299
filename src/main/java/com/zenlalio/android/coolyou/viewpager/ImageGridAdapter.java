package com.zenlalio.android.coolyou.viewpager;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenlalio.android.coolyou.square.ImageLoader2;

import java.util.ArrayList;

/**
 * Thumbnails of the pictures attached to a reply or post. The list is kept by reference, so the
 * screen sees removals. A long press starts editing: every cell shows a delete mark and a tap
 * removes that picture; the screen ends editing with setEditing(false) (Back).
 */
public class ImageGridAdapter extends BaseAdapter {

	protected final Activity activity;
	protected final GridView gridView;
	protected ArrayList<Uri> imageUris;
	protected int itemWidth;
	private boolean editing;

	public ImageGridAdapter(Activity activity, GridView gridView, ArrayList<Uri> imageUris) {
		this.activity = activity;
		this.gridView = gridView;
		this.imageUris = imageUris;
		this.itemWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setEditing(true);
				return true;
			}
		});
	}

	public void setImageUris(ArrayList<Uri> imageUris) {
		this.imageUris = imageUris;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageUris == null ? 0 : imageUris.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUris.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(activity);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image);
			ImageView mark = new ImageView(activity);
			mark.setImageResource(android.R.drawable.ic_delete);
			cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		cell.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
		ImageLoader2.getInstance(activity, new int[] { itemWidth, itemWidth })
				.displayImage(imageUris.get(position).getPath(), (ImageView) cell.getChildAt(0));
		cell.getChildAt(1).setVisibility(editing ? View.VISIBLE : View.GONE);
		cell.setOnClickListener(editing ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position < imageUris.size()) {
					imageUris.remove(position);
					notifyDataSetChanged();
				}
			}
		} : null);
		if (!editing) {
			cell.setClickable(false);
		}
		return cell;
	}
}
