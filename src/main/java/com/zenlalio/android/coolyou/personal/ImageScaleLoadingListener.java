/*
 * Image-loader callbacks for one post picture. On start, a small placeholder bitmap is shown. On
 * completion, the shared layout params are sized to 80% of the screen width, with a height that
 * keeps the image's aspect ratio; the loaded image is shown and the placeholder is recycled. The
 * failure callback and the b callback do nothing, so on failure the placeholder stays.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;

final class ImageScaleLoadingListener implements ImageLoadingListener {

    /**
     * Holds the placeholder decoded in the start callback, so the completion callback can recycle
     * it after the real image replaces it.
     */
    private Bitmap bitmap;
    /** This application Context */
    final Context context;
    /** Selected ImageView */
    final ImageView imageView;
    /** Image Layout params */
    final LinearLayout.LayoutParams layoutParams;
    /** Display metrics */
    final DisplayMetrics metrics;

    ImageScaleLoadingListener(Context context, ImageView imageView, LinearLayout.LayoutParams layoutParams, DisplayMetrics metrics) {
        this.context = context;
        this.imageView = imageView;
        this.layoutParams = layoutParams;
        this.metrics = metrics;
    }

    @Override
    public void a(String imageUri, View view) {
        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.picture_loading_bg_small);
        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedbitmap, LoadedFrom loadedfrm, Drawable drable) {
        if (loadedbitmap != null) {
            int oldWidth = loadedbitmap.getWidth();
            int oldHeight = loadedbitmap.getHeight();
            int newWidth = (int) (oldWidth * 1.5);
            int newHeight = (int) (oldHeight * 1.5);
            // Example: a 1080-pixel-wide screen and a 400x300 image give width 864 and height
            // 300*0.8*1080/400 = 648, which keeps the 4:3 ratio. The params object is changed in
            // place, not set on the view again.
            this.layoutParams.width = (int) (0.8 * this.metrics.widthPixels);
            this.layoutParams.height = (int) (oldHeight * 0.8 * this.metrics.widthPixels / oldWidth);
            this.layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.imageView.setImageBitmap(loadedbitmap);
            // The placeholder is recycled only after the view has switched to the loaded bitmap,
            // so the view never draws a recycled one. Nulling the field keeps a second completion
            // call from recycling it again.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
