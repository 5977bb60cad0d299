/*
 * Image-loading callbacks for special-album list banners, writing into a ScaleImageView. Two
 * callbacks show the centred placeholder drawable. The bitmap callback shows the image cropped to
 * fill. b leaves the view untouched.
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

class SpecialImageLoadListener implements ImageLoadingListener {

    final SpecialListAdapter adapter;

    SpecialImageLoadListener(SpecialListAdapter host) {
        adapter = host;
    }

    @Override
    public void a(String imageUri, View view) {
        // A null view is skipped; a non-null one must be a ScaleImageView or the cast throws.
        if (view != null) {
            ScaleImageView imageView = (ScaleImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.kuaipai_photo_defaut);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap, LoadedFrom loadedFrom,
            Drawable drawable) {
        if (view != null) {
            // A null bitmap leaves the view as it was, usually the placeholder.
            if (bitmap != null) {
                ScaleImageView imageView = (ScaleImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);// 设置图片
            }
        }
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {
        if (view != null) {
            ScaleImageView imageView = (ScaleImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.kuaipai_photo_defaut);
        }
    }

    /**
     * Intentionally empty: this callback changes nothing.
     */
    @Override
    public void b(String imageUri, View view) {

    }
}
