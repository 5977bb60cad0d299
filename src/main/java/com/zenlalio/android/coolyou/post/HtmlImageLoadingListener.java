/*
 * Listens to image loads started by NetWorkImageGetter. When a bitmap arrives, it re-renders the
 * getter's html into the getter's TextView, so getDrawable runs again for every image in the post.
 */
package com.zenlalio.android.coolyou.post;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.nostra15.universalimageloader.core.assist.FailReason;
import com.nostra15.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra15.universalimageloader.core.assist.LoadedFrom;

class HtmlImageLoadingListener implements ImageLoadingListener {
    final NetWorkImageGetter getter;
    HtmlImageLoadingListener (NetWorkImageGetter getter) {
        this.getter = getter;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a (String imageUri, View view,
            FailReason failReason) {
    }

    @Override
    public void a(String imageUri, View view,
            Bitmap loadedImage, LoadedFrom loadFrom, Drawable placeholder) {
        // Only loads not served from the memory cache trigger a re-render. Each re-render builds a
        // fresh PostTagHandler for the same context.
        if (loadFrom!=LoadedFrom.MEMORY_CACHE) {
            getter.textView.setText(Html.fromHtml(getter.html,
                    getter, new PostTagHandler(getter.context)));
        }
    }

    @Override
    public void b (String imageUri, View view) {
    }
}
