/*
 * Image-loading callbacks for one page of the photo pager, writing into an ImageViewTouch. Three
 * callbacks show the centred placeholder drawable. The bitmap callback switches the view to MATRIX
 * scaling and resets it with the loaded bitmap, so zoom and pan start from the fitted image.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class PhotoBrowserLoadListener implements ImageLoadingListener {

    final PhotoPagerAdapter host;

    PhotoBrowserLoadListener(PhotoPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void a(final String imageUri, final View view) {

        // A null view is skipped; a non-null one must be an ImageViewTouch or the cast throws.
        if (view != null) {
            final ImageViewTouch imageTouch = (ImageViewTouch) view;
            imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageTouch.setImageResource(R.drawable.kuaipai_photo_defaut);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap, LoadedFrom from, Drawable drawable) {

        ImageViewTouch imageTouch = (ImageViewTouch) view;

        // MATRIX lets ImageViewTouch drive zoom and pan through its own matrix instead of a fixed
        // scale type.
        imageTouch.setScaleType(ImageView.ScaleType.MATRIX);

        // The second argument, true, is passed to setImageBitmapReset together with the bitmap, so
        // the view restarts from its base fit for the new image.
        imageTouch.setImageBitmapReset(bitmap, true);
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {

        if (view != null) {
            ImageViewTouch imageTouch = (ImageViewTouch) view;
            imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageTouch.setImageResource(R.drawable.kuaipai_photo_defaut);
        }
    }

    @Override
    public void b(String imageUri, View view) {

        // Unlike the other two listeners in this package, b here also puts the placeholder back
        // into a non-null view.
        if (view != null) {

            ImageViewTouch imageTouch = (ImageViewTouch) view;
            imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageTouch.setImageResource(R.drawable.kuaipai_photo_defaut);
        }
    }
}
