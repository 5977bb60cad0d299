package com.zenlalio.android.coolyou.viewpager;

import android.graphics.Bitmap;

/**
 * The bitmap an {@link ImageViewTouch} shows, or null before one is set.
 */
public class DisplayedBitmap {
    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
