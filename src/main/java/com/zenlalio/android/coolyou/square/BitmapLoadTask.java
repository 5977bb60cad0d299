/*
 * Callable that loads one bitmap at the owner's reqWidth and reqHeight, posts it to the given
 * handler as a message object and returns the url, so whoever runs it gets both a UI callback and
 * a completion value.
 */
package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

class BitmapLoadTask implements Callable {

    final ImageLoader2 owner;
    private String url;
    private Handler handler;

    public BitmapLoadTask(ImageLoader2 cyImageLoader, Handler handler,
                          String url) {
        owner = cyImageLoader;
        this.url = url;
        this.handler = handler;
    }

    /**
     * Loads the bitmap, posts it to the handler and returns the url.
     */
    public String loadAndNotify() {
        // A null bitmap is still sent, so the receiver must cope with a null obj.
        Message msg = new Message();
        Bitmap bitmap = owner.loadBitmap(url, owner.reqWidth, owner.reqHeight);
        msg.obj = bitmap;
        handler.sendMessage(msg);
        return url;
    }

    @Override
    public Object call() {
        return loadAndNotify();
    }
}
