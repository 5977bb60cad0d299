/*
 * Image-loader callbacks for list pictures that record each successfully loaded URI in
 * adapter.visitedTids, and use that record to avoid replacing an already cached picture with the
 * placeholder. A loaded bitmap is shown center-cropped. A failure, or the two-argument a() with an
 * unvisited or empty URI, shows adapter.defaultImageBitmap center-inside. Each view passed in must
 * be a ScaleImageView, since it is cast without a check.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;

class CachedImageLoadListener implements ImageLoadingListener {
	final KupaiListAdapter adapter;
	
	CachedImageLoadListener(KupaiListAdapter schedule) {
		this.adapter = schedule;
	}

    public void b(String imageUri, View view) {
    	// do nothing
    }
    
    public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom from, Drawable backgroundDrawable) {
    	// if imageLoader load successfully, that image is in cache, visit it will get cache
    	adapter.visitedTids.add(imageUri);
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
    
    public void a(String imageUri, View view) {
    	if (view != null) {
    		// if current url is visited, then it is in cache, so, no need to setimage
    		if (imageUri.equals("") || !adapter.visitedTids.contains(imageUri)) {
	    		ScaleImageView imgView = (ScaleImageView) view;
	    		imgView.setScaleType(ScaleType.CENTER_INSIDE);
	    		imgView.setImageBitmap(adapter.defaultImageBitmap);
    		}
    	}
    }
}
