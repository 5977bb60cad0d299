/*
 * Lays out an ImageView around a loaded bitmap. One callback decodes and shows a failure
 * placeholder bitmap. When a real bitmap arrives, it is sized into the LayoutParams passed in and
 * displayed, and the placeholder is then recycled. The bitmap field holds only that placeholder
 * and is shared between these callbacks.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.VersionIntroActivity;

final class ScaledImageLoadingListener implements ImageLoadingListener
{
    private Bitmap bitmap;
    final Context context;
    final ImageView imageView;
    final LinearLayout.LayoutParams layoutParams;
    final DisplayMetrics metrics;

    ScaledImageLoadingListener(Context context, ImageView imageView, LinearLayout.LayoutParams layoutParams, DisplayMetrics metrics)
    {
        this.context = context;
        this.imageView = imageView;
        this.layoutParams = layoutParams;
        this.metrics = metrics;
    }

    @Override
    public void b(String imageUri, View view)
    {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom, Drawable drawable)
    {
        // A null bitmap leaves the view and its layout untouched.
        if (loadedImage == null)
            return;
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        int scaledWidth = (int)(1.5D * width);
        int scaledHeight = (int)(1.5D * height);
        // A VersionIntroActivity context always gets the bitmap's own size, with no enlargement.
        if ((this.context instanceof VersionIntroActivity))
        {
            this.layoutParams.width = width;
            this.layoutParams.height = height;
            this.layoutParams.gravity = 1;
        }
        else
        {
            // Enlarge by 1.5 only while the result still fits the screen width
            this.layoutParams.width = scaledWidth < this.metrics.widthPixels ? scaledWidth : width;
            // Worked example on a 1080-pixel-wide screen: a 400x300 bitmap scales to 600x450 and
            // is used enlarged. An 800x600 bitmap would be 1200 wide, so it stays 800x600.
            this.layoutParams.height = this.layoutParams.width == scaledWidth ? scaledHeight : height;
            this.layoutParams.gravity = 1;
        }
        this.imageView.setImageBitmap(loadedImage);
        // The placeholder is recycled only after the new bitmap has been set, so the view is no
        // longer holding it at that point.
        if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public void a(String imageUri, View view)
    {
        this.bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_square_fail);
        this.imageView.setImageBitmap(this.bitmap);
    }
}
