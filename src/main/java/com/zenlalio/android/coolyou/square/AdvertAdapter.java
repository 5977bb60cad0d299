/*
 * Supplies an endlessly repeating strip of advert images. getCount reports Integer.MAX_VALUE and
 * every position is mapped onto the adverts list with a modulo, so the strip wraps around. getView
 * reuses an AdvertViewHolder through the row's tag. It then either loads the advert through the
 * MainActivity image loader in loadAdvert or shows a fixed default drawable, depending on
 * CoolYouUtils.defaultCount. The adverts list is public and read on every call, so changes to it
 * show up on the next bind.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.imageloader.ImageLoadTarget;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

public class AdvertAdapter extends BaseAdapter {

	public  ArrayList<AdvertItem> adverts;
	private Context context;

	public AdvertAdapter(ArrayList<AdvertItem> adverts, Context context) {
		this.adverts = adverts;
		this.context = context;
	}

    /**
     * Does nothing when the list is empty or when the context is not a MainActivity. The target
     * size is the screen width by the hot_list_ad_height dimension.
     */
    public void loadAdvert(AdvertViewHolder holder, int  position) {
        if (adverts.size() != 0) {
            int width=  this.context.getResources().getDisplayMetrics().widthPixels;
            int height=  (int)this.context.getResources().getDimension(R.dimen.hot_list_ad_height);
            // 宽度超过720时按比例缩放高度
            while (width > 720){
            	// A width of 1080 and height of 300 become height 300*720/1080 = 200 and width
            	// 720. Multiplying before dividing keeps integer rounding small, and the loop ends
            	// after one pass because width is now 720.
            	height = height*720/width;
            	width = 720;
            }

        	// With 3 adverts, position 7 maps to index 7 % 3 = 1.
        	String advertUrl = adverts.get(position%adverts.size()).imageUrl;
        	if (context instanceof MainActivity) {
        		((MainActivity) this.context).appState.imageLoader
        				.loadBitmapInto(advertUrl, new ImageLoadTarget(holder.image, new ImageSize(width, height), ViewScaleType.CROP),
							new AdvertImageListener(this));
            }
        }
	}

	@Override
	public int getCount() {
		// Positions beyond the list size are wrapped by getItem and loadAdvert, so any index is
		// valid.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
        if(adverts.size()!= 0){
            return adverts.get(position%adverts.size());
        }
		// An empty list yields the boxed Integer 0 instead of an AdvertItem, so callers cannot
		// cast the result without checking.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        AdvertViewHolder holder;
        if (convertView == null) {
            holder = new AdvertViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.hot_list_ad, null);
            holder.image = (ImageView) convertView.findViewById(R.id.hot_list_ad_img);
            convertView.setTag(holder);
        } else {
            holder = (AdvertViewHolder) convertView.getTag();
        }
        // Rewritten on each bind because the view may be recycled from another position.
        holder.image.setId(position);
        // Only a defaultCount of exactly "1" loads the real advert; any other value, including
        // null, gets the bundled default image.
        if("1".equals(CoolYouUtils.defaultCount)) {
            loadAdvert(holder, position);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setImageResource(R.drawable.default_hot_list_ad_img);
        }
		return convertView;
	}
}
