/*
 * Supplies the photo browser's pages: one zoomable ImageViewTouch per path in preReadList, filled
 * by the image loader from the local file. Each live view is kept in views under its position,
 * which PhotoPageChangeListener reads for the old page. destroyItem drops both the child view and
 * that entry. State is neither saved nor restored.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.zenlalio.android.coolyou.imageloader.ImageLoadTarget;
import com.zenlalio.android.coolyou.viewpager.BasePagerAdapter;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class PhotoPagerAdapter extends BasePagerAdapter {
    final PhotoImgeBrowser browser;
    public SparseArray<ImageViewTouch> views;

    PhotoPagerAdapter(PhotoImgeBrowser b) {
        super();
        views = new SparseArray<ImageViewTouch>();
        this.browser = b;
    }

    @Override
    public int getCount() {
        return this.browser.preReadList.size();
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        // Target size for decoding. Example: a 480x800 screen fits and is used as is; a 720x1280
        // screen exceeds the cap, so both sides become 600x800, even where only one side was over.
        final int maxWidth = 600;
        final int maxHeight = 800;

        int width = browser.displayMetrics.widthPixels;
        int height = browser.displayMetrics.heightPixels;
        if (!(width <= maxWidth && height <= maxHeight)) {
            width = maxWidth;
            height = maxHeight;
        }

        String path = (String) this.browser.preReadList.get(position);
        // Entries are plain file paths, so the scheme is added for the loader.
        final String url = "file://" + path;
        ImageViewTouch imgView = new ImageViewTouch(this.browser);
        imgView.setFocusableInTouchMode(true);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.LayoutParams layout_params = new Gallery.LayoutParams(-1, -2);
        imgView.setLayoutParams(layout_params);

        this.browser.appState.imageLoader.loadBitmapInto(url, new ImageLoadTarget(imgView, new ImageSize(width, height), ViewScaleType.FIT_INSIDE), new PhotoBrowserLoadListener(this));

        ((ViewGroup) pager).addView(imgView, 0);
        // Overwrites any earlier view stored for the same position.
        views.put(position, imgView);

        return imgView;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewGroup) pager).removeView((View) view);
        views.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }
}
