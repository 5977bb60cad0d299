package com.zenlalio.android.coolyou.imageloader;

import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageView target of a fixed size and scale type, so that the loader decodes the image to
 * that size before the view is laid out.
 */
public class ImageLoadTarget extends ImageViewAware {
	private final ImageSize size;
	private final ViewScaleType scaleType;

	public ImageLoadTarget(ImageView imageView, ImageSize size, ViewScaleType scaleType) {
		super(imageView);
		this.size = size;
		this.scaleType = scaleType;
	}

	@Override
	public int getWidth() {
		return size.getWidth();
	}

	@Override
	public int getHeight() {
		return size.getHeight();
	}

	@Override
	public com.nostra13.universalimageloader.core.assist.ViewScaleType getScaleType() {
		return scaleType == ViewScaleType.CROP
				? com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP
				: com.nostra13.universalimageloader.core.assist.ViewScaleType.FIT_INSIDE;
	}
}
