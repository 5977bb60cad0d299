/*
 * Grid adapter over drawable resource ids that tracks one selected position. toggleSelection and
 * setSelectedPosition update the checked array and selectedPosition. getView then rebuilds each
 * cell's drawable from that state, stacking a tick overlay or a plain overlay on the image. Until
 * setItemSize is called, itemSize and inset are 0, so every cell is sized 0.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlalio.android.coolyou.R;

public class CheckableImageAdapter extends BaseAdapter {

	private int[] images;
	/**
	 * Runs parallel to images, one flag per position, and every flag starts false.
	 */
	private boolean[] checked;
	private Context context;
	private int itemSize;
	private int inset;
	/**
	 * -1 means nothing is selected. Otherwise it is the last position passed to toggleSelection or
	 * setSelectedPosition, whose checked flag may since have been cleared.
	 */
	private int selectedPosition = -1;

	public CheckableImageAdapter(int[] images,Context context) {
		super();
		this.images = images;
		Log.i("hck", images.length+"lenght");
		this.checked = new boolean[images.length];
		for(int i=0;i<images.length;i++){
			this.checked[i] = false;
		}
		this.context = context;
	}


	/**
	 * Layer 0 fills the cell with the image. Layer 1 is inset from the left and bottom, so the
	 * overlay sits in the top-right corner. If the overlay bitmap fails to decode, only the image
	 * is drawn.
	 */
	private LayerDrawable buildItemDrawable(int position){
		// Each resource id must decode to a BitmapDrawable, or this cast throws.
		Bitmap image = ((BitmapDrawable)context.getResources().getDrawable(images[position])).getBitmap();
		Bitmap maskBitmap;
		if(checked[position]){
			maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_check);
		}else{
			maskBitmap =BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_white);
		}
		LayerDrawable layerDrawable;
		if(maskBitmap != null){

			Drawable[] drawables = {new BitmapDrawable(image),
					new BitmapDrawable(maskBitmap)};
			layerDrawable = new LayerDrawable(drawables);
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
			layerDrawable.setLayerInset(1, inset, 0, 0, inset);

		}else{
			Drawable[] drawables = {new BitmapDrawable(image)};
			layerDrawable = new LayerDrawable(drawables);
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		}
		return layerDrawable;
	}

	/**
	 * A selection that was toggled off leaves selectedPosition set, so the checked flag decides
	 * whether the selection still counts.
	 */
	public int getSelectedPosition() {
		return selectedPosition != -1 && checked[selectedPosition] ? selectedPosition : -1;
	}

	/**
	 * Marks the position checked without clearing any earlier checked item and without
	 * notifyDataSetChanged, so the grid shows the change only on its next redraw.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
		checked[selectedPosition] = true;
	}

	/**
	 * Tapping the selected item again flips its tick, while tapping another item clears the old
	 * tick and moves the selection. For example, with 2 selected, tapping 5 leaves only 5 checked.
	 * The first tap always checks its item.
	 */
	public void toggleSelection(int position){
		Log.i("chiceState","post:"+position);
		if(selectedPosition != -1){
			if( position == selectedPosition){
				checked[position] = !checked[position];
			}else{
				checked[selectedPosition] = false;
				selectedPosition = position;
				checked[position] = true;
			}
		}else{
			selectedPosition = position;
			checked[position] = true;
		}
		notifyDataSetChanged();
	}

	public void setItemSize(int px){
		itemSize = px;
		// The overlay inset is four fifths of the cell. For example, 100 px gives an inset of 80,
		// which leaves a 20 by 20 overlay.
		inset = 4*itemSize/5;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		// The holder is kept in the view tag, so findViewById runs once per inflated cell.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_check_img_layout, null);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.check_img);
			convertView.setTag(holder);
		}else{
			holder = (ImageViewHolder)convertView.getTag();
		}

		// Size and drawable are set on every call, because a recycled view may have shown another
		// position.
		LayoutParams layoutParams = holder.imageView.getLayoutParams();
		layoutParams.height = itemSize;
		layoutParams.width = itemSize;
		holder.imageView.setLayoutParams(layoutParams);
		holder.imageView.setImageDrawable(buildItemDrawable(position));
		return convertView;
	}

}
