/*
 * Holds a bitmap with a height and width in public fields.
 */
package com.zenlalio.android.coolyou.utils;

import android.graphics.Bitmap;

public class Thumbnail {
    public Bitmap bitmap;
    public int height;
    public int width;
}
