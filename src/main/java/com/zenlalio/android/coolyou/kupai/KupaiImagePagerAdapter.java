/*
 * Supplies one zoomable image view for each page of the image browser's pager. The page count and
 * each page's source depend on the browser's fromPost flag: post mode reads plain URLs from
 * imageUrlList, and the other mode reads ImageInfoClass entries from imageInfoList. Each view
 * created is added to the container and kept in imageViews by position until destroyItem removes
 * it, so the page-change and touch listeners can reach pages that are still alive.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo;
import com.zenlalio.android.coolyou.imageloader.ImageLoadTarget;
import com.zenlalio.android.coolyou.viewpager.BasePagerAdapter;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class KupaiImagePagerAdapter extends BasePagerAdapter {

	final KupaiImageBroser broser;
	/**
	 * Holds only the pages that currently exist; KupaiImagePageChangeListener looks up the page
	 * just left here.
	 */
	public SparseArray<ImageViewTouch> imageViews;

	KupaiImagePagerAdapter(KupaiImageBroser broser) {
		super();
		this.imageViews = new SparseArray<ImageViewTouch>();
		this.broser = broser;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 pages in either mode.
		int empty = 0;

		int count;
		if (this.broser.fromPost) {
			if (this.broser.imageUrlList == null || this.broser.imageUrlList.size() <= 0)
				count = empty;
			else
				count = this.broser.imageUrlList.size();
		} else if (this.broser.imageInfoList == null || this.broser.imageInfoList.size() <= 0)
			count = empty;
		else
			count = this.broser.imageInfoList.size();
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageViewTouch imageView = null;
		if (this.broser.fromPost) {
			int width = this.broser.displayMetrics.widthPixels;
			int height = this.broser.displayMetrics.heightPixels;
			// Cap the decode size
			if (width > 600 || height > 800) {
				width = 600;
				height = 800;
			}

			String imageUrl = (String) this.broser.imageUrlList.get(position);
			imageView = new ImageViewTouch(this.broser);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
			Gallery.LayoutParams params = new Gallery.LayoutParams(-1, -2);

			imageView.setLayoutParams(params);
			imageView.setFocusableInTouchMode(true);
			this.broser.appState.imageLoader.loadBitmapInto(imageUrl,
					new ImageLoadTarget(imageView, new ImageSize(width, height), ViewScaleType.FIT_INSIDE),
					new KupaiImageLoadListener(this));
			((ViewGroup) container).addView(imageView, 0);
			this.imageViews.put(position, imageView);
		} else {
			String imageUrl = ((KupaiPostContentInfo.ImageInfoClass) this.broser.imageInfoList
					.get(position)).ImageUrl;
			String displayUrl;
			// When the browser's columns value is 0, the loader is given an empty string instead
			// of the image URL.
			if (this.broser.columns == 0)
				displayUrl = "";
			else
				displayUrl = imageUrl;

			imageView = new ImageViewTouch(this.broser);
			imageView.setFocusableInTouchMode(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(-1, -2));
			// The target size comes from the entry's own ImageWidth and ImageHeight with CROP
			// scaling, not from the screen cap used in post mode.
			ImageLoadTarget target = new ImageLoadTarget(
					imageView,
					new ImageSize(
							((KupaiPostContentInfo.ImageInfoClass) this.broser.imageInfoList
									.get(position)).ImageWidth,
							((KupaiPostContentInfo.ImageInfoClass) this.broser.imageInfoList
									.get(position)).ImageHeight), ViewScaleType.CROP);
			// Non-post pages use KupaiGalleryImageLoadListener, which ignores a null bitmap, and
			// post pages use KupaiImageLoadListener.
			this.broser.appState.imageLoader.loadBitmapInto(displayUrl, target, new KupaiGalleryImageLoadListener(this));
			((ViewGroup) container).addView(imageView, 0);
			this.imageViews.put(position, imageView);
		}
		return imageView;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
		// Removing the entry keeps imageViews limited to pages that still exist.
		this.imageViews.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		boolean same;
		// Compares identity, so a page matches only the exact view that instantiateItem returned.
		if (view == (View) object)
			same = true;
		else
			same = false;
		return same;
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}

}
