package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes placeholder images from resources.
 */
public class ImageUtils {

	public static Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return decodeResource(context, resId);
	}
}
