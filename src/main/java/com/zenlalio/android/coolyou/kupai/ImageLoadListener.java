/*
 * Image-loader callbacks for list pictures without any cache bookkeeping, the plain counterpart of
 * CachedImageLoadListener. A delivered bitmap is shown center-cropped. A failure and the
 * two-argument a() both show adapter.defaultImageBitmap center-inside. Each view passed in must be
 * a ScaleImageView, because it is cast without a check.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;

class ImageLoadListener implements ImageLoadingListener {
	final KupaiListAdapter adapter;

	ImageLoadListener(KupaiListAdapter schedule) {
		this.adapter = schedule;
	}

    public void b(String imageUri, View view) {
    	// do nothing
    }
    
    public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom from, Drawable backgroundDrawable) {
    	if (view != null && loadedImage != null) {
    		ScaleImageView imgView = (ScaleImageView) view;
    		imgView.setScaleType(ScaleType.CENTER_CROP);
    		imgView.setImageBitmap(loadedImage);
    	}
    }
    
    public void a(String imageUri, View view, FailReason failReason) {
    	if (view != null) {
    		ScaleImageView imgView = (ScaleImageView) view;
    		imgView.setScaleType(ScaleType.CENTER_INSIDE);
    		imgView.setImageBitmap(adapter.defaultImageBitmap);
    	}
    }
    
    /**
     * Unlike CachedImageLoadListener, this resets to the placeholder on every call, whatever the
     * URI.
     */
    public void a(String imageUri, View view) {
    	if (view != null) {
    		ScaleImageView imgView = (ScaleImageView) view;
    		imgView.setScaleType(ScaleType.CENTER_INSIDE);
    		imgView.setImageBitmap(adapter.defaultImageBitmap);
    	}
    }
}
