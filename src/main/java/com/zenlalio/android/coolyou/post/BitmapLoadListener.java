/*
 * Shows a decoded RGB_565 placeholder in an ImageView when an image load starts, then swaps in the
 * loaded bitmap and sizes the view through the shared LinearLayout params. The start callback
 * keeps the placeholder in loadedBitmap so the completion callback can recycle it once the real
 * image is on screen. Cancel and failure leave the placeholder showing. Sizing depends on the host
 * Context: a VersionIntroActivity gets the bitmap's own pixel size, and any other gets a size that
 * fits the container width.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.VersionIntroActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class BitmapLoadListener implements ImageLoadingListener {

	/**
	 * Placeholder decoded at load start; set back to null after a successful completion recycles
	 * it, and left as is after a cancel or failure.
	 */
	private Bitmap loadedBitmap;
	final PostAdapter owner;
	final Context context;
	final ImageView imageView;
	final LinearLayout.LayoutParams layoutParams;
	final int containerWidth;
	
	BitmapLoadListener(PostAdapter owner, Context context, ImageView imageView,
			LinearLayout.LayoutParams layoutParams, int containerWidth) {
		this.owner = owner;
		this.context = context;
		this.imageView = imageView;
		this.layoutParams = layoutParams;
		this.containerWidth = containerWidth;
	}
	
	// 加载取消
	@Override
	public void b(String imageUri, View view) {
	}

	// 加载完成
	@Override
	public void a(String imageUri, View view, Bitmap source,
			LoadedFrom loadedFrom, Drawable drawable) {
		// A null bitmap changes nothing, so the placeholder and the earlier layout size stay.
		if (source == null) {
			return;
		}
		int mWidth = source.getWidth();
		int mHeight = source.getHeight();

		if (context instanceof VersionIntroActivity) {
			layoutParams.width = mWidth;
			layoutParams.height = mHeight;
		} else {
			// 调整大小保证不会撑大用户界面
			layoutParams.width = containerWidth
					- CoolYouUtils.dpToPx(owner.context, 32.0F);
			// Multiplying before dividing keeps the aspect ratio in integer math: an 800x600
			// bitmap with a target width of 984 gives 600*984/800 = 738.
			layoutParams.height = mHeight * layoutParams.width / mWidth;
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		imageView.setImageBitmap(source);
		// Recycling comes after setImageBitmap, so the view no longer references the placeholder
		// when it is freed.
		if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
			loadedBitmap.recycle();
			loadedBitmap = null;
		}
	}

	// 加载失败
	@Override
	public void a(String imageUri, View view, FailReason failReason) {
	}

	// 开始加载，先显示占位图
	@Override
	public void a(String imageUri, View view) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, which halves the placeholder's
		// memory but drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    
		loadedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.frontcover_image_listener_00d0, options);
		imageView.setImageBitmap(loadedBitmap);
	}
}
