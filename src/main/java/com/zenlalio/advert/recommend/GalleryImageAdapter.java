package com.zenlalio.advert.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlalio.advert.image.core.DisplayOptionsBuilder;
import com.zenlalio.advert.image.core.ImageLoader2;

/** One screenshot per grid column of a CustomGallery, itemWidth wide. */
final class GalleryImageAdapter extends BaseAdapter
{
	private final CustomGallery gallery;
	private final Context context;
	private final String[] urls;

	GalleryImageAdapter(CustomGallery gallery, Context context, String[] urls)
	{
		this.gallery = gallery;
		this.context = context;
		this.urls = urls == null ? new String[0] : urls;
	}

	@Override
	public int getCount() { return urls.length; }

	@Override
	public Object getItem(int position) { return urls[position]; }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setLayoutParams(new AbsListView.LayoutParams((int) gallery.itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
		image.setAdjustViewBounds(true);
		ImageLoader2.getInstance().displayImage(urls[position], image, new DisplayOptionsBuilder().cacheInMemory(true)
				.cacheOnDisc(true).showStubImage(gallery.loadingDrawable).build(), null);
		return image;
	}
}
