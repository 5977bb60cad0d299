/*
 * Delivers a loaded bitmap to an ImageView on the handler's thread. It does so only while the
 * view's tag still equals the requested url, so a view reused for another url is not overwritten
 * by a late result. A null bitmap shows the failure drawable.
 */
package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zenlalio.android.coolyou.R;

class ImageLoadHandler extends Handler {

    final ImageLoader2 owner;

    String url;
    ImageView imageView;

    public ImageLoadHandler(ImageLoader2 instance, String urls, ImageView view) {
        owner = instance;
        url = urls;
        imageView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (imageView.getTag().equals(url)) {
            if (msg.obj != null) {
                Bitmap bmp = (Bitmap) msg.obj;
                imageView.setImageBitmap(bmp);
            } else {
                imageView.setImageResource(R.drawable.ic_image_failed);
            }
        }
    }
}
