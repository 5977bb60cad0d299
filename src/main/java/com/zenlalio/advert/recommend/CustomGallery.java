/*
 * Builds a horizontally scrolling strip of images. loadImages sizes each item from the screen
 * width, inflates a layout holding a HorizontalScrollView around a GridView, picks the loading
 * drawable and then hands a GalleryImageAdapter to setAdapter. setAdapter lays the grid out as a
 * single row: it gives the grid one column per adapter item and makes it wide enough for all of
 * them, so the scroll view does the scrolling rather than the grid. The grid and scroll view
 * fields stay null until loadImages runs, so getGridView returns null before then.
 */
package com.zenlalio.advert.recommend;

import com.zenlalio.android.coolyou.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.util.device.DeviceUtils;

public class CustomGallery extends LinearLayout {
	private Context context;
	private HorizontalScrollView scrollView;
	private GridView gridView;
	/**
	 * These are pixel defaults until loadImages replaces them with values derived from the screen
	 * width.
	 */
	float itemWidth = 120;
	private float itemSpacing = 10;
	private int itemCount;
	private ResourceLoader resourceLoader;
	private View galleryContainer;
	Drawable loadingDrawable;
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resourceLoader = ResourceLoader.getInstance(this.context);
	}
	
	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.resourceLoader = ResourceLoader.getInstance(this.context);
	}
	private void setAdapter(final BaseAdapter adpter) {
		this.gridView.setAdapter(adpter);
		this.itemCount = adpter.getCount();
		// The row width is count × (column width + spacing), with each value truncated to int
		// first; e.g. 4 items at 540 px with 36 px spacing give 4 × 576 = 2304 px.
		LinearLayout.LayoutParams gallParams = new LinearLayout.LayoutParams(adpter.getCount() * ((int) itemWidth + (int) itemSpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.gridView.setLayoutParams(gallParams);
		this.gridView.setColumnWidth((int) itemWidth);
		this.gridView.setHorizontalSpacing((int) itemSpacing);
		// Giving the grid as many columns as there are items forces every image into one row.
		this.gridView.setNumColumns(this.itemCount);
		this.scrollView.setVisibility(View.VISIBLE);		
	}
	
	public void loadImages(final String[] imageUrls, boolean isHor) {
		
		// Horizontal mode fits two items per screen width; otherwise each item is the screen width
		// less 50 dp.
		if(isHor){
			this.itemWidth = DeviceUtils.getScreenWidth(context)/2;
		}else{
			this.itemWidth = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 50.0F);
		}
		this.itemSpacing = DeviceUtils.dip2px(context, 12.0F);
		galleryContainer = View.inflate(context, R.layout.custom_gallery, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The container must be attached before the lookups below, because findViewById searches
		// this view's children.
		this.addView(galleryContainer, params);
		this.gridView = (GridView) this.findViewById(R.id.gallery_grid);
		this.scrollView = (HorizontalScrollView) this.findViewById(R.id.gallery_scrollview);
		
		// A transparent selector hides the grid's default touch highlight.
		this.gridView.setSelector(new ColorDrawable(0));
		if(isHor){
			this.loadingDrawable = resourceLoader.getDrawable("recommend_loading", false);
		}else{
			// The vertical variant asks the loader for a different drawable at an explicit density
			// value.
			this.loadingDrawable = resourceLoader.getDrawableWithDensity("recommend_loading2", false,240);
		}
		setAdapter(new GalleryImageAdapter(this, context, imageUrls));
	}
	public GridView getGridView() {
		return gridView;
	}
	
}
