/*
 * Helpers for choosing bitmap decode sizes with Universal Image Loader types. A static initializer
 * reads the GL maximum texture size once, using at least 2048, and computeSampleSize uses it to
 * keep decoded bitmaps within that limit. createTargetSize picks a target size from a view.
 * calculateSampleSize and calculateScale then derive an integer subsampling factor or a float
 * scale for fit-inside or crop display.
 */
package com.zenlalio.advert.downloadcenter;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class BitmapSizeUtil {
	private static ImageSize maxBitmapSize;

	static {
		int[] maxTextureSizeHolder = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE,
				maxTextureSizeHolder, 0);
		// never go below 2048 even if the GL query reports less
		int maxTextureSize = Math.max(maxTextureSizeHolder[0], 2048);
		maxBitmapSize = new ImageSize(maxTextureSize,
				maxTextureSize);
	}

	/**
	 * Takes the larger of the rounded-up width and height ratios to the maximum size. Example: a
	 * 5000x1000 bitmap with a 2048 limit gives ceil(2.44)=3 and ceil(0.49)=1, so the result is 3.
	 */
	public static int computeSampleSize(
			ImageSize sizeOfBitmap) {
		int srcWidth = sizeOfBitmap.getWidth();
		int srcHeight = sizeOfBitmap.getHeight();
		int maxWidth = maxBitmapSize.getWidth();
		int maxHeight = maxBitmapSize.getHeight();
		return Math.max((int) Math.ceil((double) (((float) srcWidth) / ((float) maxWidth))),
				(int) Math
						.ceil((double) (((float) srcHeight) / ((float) maxHeight))));
	}

	/**
	 * A view dimension of zero or less falls back to the matching fallback dimension; each axis is
	 * checked on its own.
	 */
	public static ImageSize createTargetSize(
			ImageAware imageView,
			ImageSize fallback) {
		int targetWidth = imageView.getWidth();
		if (targetWidth <= 0) {
			targetWidth = fallback.getWidth();
		}
		int targetHeight = imageView.getHeight();
		if (targetHeight <= 0) {
			targetHeight = fallback.getHeight();
		}
		return new ImageSize(targetWidth, targetHeight);
	}

	/**
	 * A target dimension of zero makes the divisions below throw ArithmeticException. Example with
	 * a 1000x500 source and a 200x200 target. With power-of-2 scaling, FIT_INSIDE keeps halving
	 * while either half still reaches the target: 500x250, then 250x125, giving 4. CROP halves
	 * only while both do, giving 2. Without power-of-2 scaling, FIT_INSIDE takes max(5,2)=5 and
	 * CROP takes min(5,2)=2.
	 */
	public static int calculateSampleSize(ImageSize srcSize,
			ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		int widthScale = srcWidth / targetWidth;
		int heightScale = srcHeight / targetHeight;
		int scale = 1;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				while (srcWidth / 2 >= targetWidth
						|| srcHeight / 2 >= targetHeight) {
					srcWidth /= 2;
					srcHeight /= 2;
					scale <<= 1;
				}
			} else {
				scale = Math.max(widthScale, heightScale);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				while (srcWidth / 2 >= targetWidth
						&& srcHeight / 2 >= targetHeight) {
					srcWidth /= 2;
					srcHeight /= 2;
					scale <<= 1;
				}
			} else {
				scale = Math.min(widthScale, heightScale);
			}
		}
		// Integer division gives 0 when the source is smaller than the target, so the factor is
		// floored at 1 and never enlarges.
		if (scale < 1) {
			scale = 1;
		}
		return scale;
	}

	/**
	 * For FIT_INSIDE the axis with the larger ratio is fitted to the target, for CROP the one with
	 * the smaller ratio, and the other axis keeps the aspect ratio. Example: 1000x500 into 200x200
	 * with FIT_INSIDE has ratios 5 and 2.5, so the destination is 200x100 and the result is 0.2.
	 */
	public static float calculateScale(ImageSize srcSize,
			ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		float widthScale = ((float) srcWidth)
				/ ((float) targetWidth);
		float heightScale = ((float) srcHeight)
				/ ((float) targetHeight);
		int destWidth;
		int destHeight;
		if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
				|| (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
			destWidth = targetWidth;
			destHeight = (int) (((float) srcHeight) / widthScale);
		} else {
			destWidth = (int) (((float) srcWidth) / heightScale);
			destHeight = targetHeight;
		}
		float scale = 1.0f;
		// Without power-of-2 scaling, the result is 1 whenever the destination reaches the source
		// size on either axis, so the image is never enlarged. With power-of-2 scaling, 1 is
		// returned only when one axis matches exactly; otherwise the ratio is returned even when
		// it exceeds 1.
		if ((powerOf2Scale || destWidth >= srcWidth || destHeight >= srcHeight)
				&& (!powerOf2Scale || destWidth == srcWidth || destHeight == srcHeight)) {
			return scale;
		}
		return ((float) destWidth) / ((float) srcWidth);
	}
}
