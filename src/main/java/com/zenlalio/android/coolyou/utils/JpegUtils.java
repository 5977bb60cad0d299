/*
 * Crops a bitmap to its top-left square, whose side is the shorter dimension, and returns that
 * square as JPEG bytes at quality 100. A 300x500 input yields the 300x300 region starting at
 * (0,0). When recycle is true, the input is recycled after drawing, so the caller must not use it
 * afterwards.
 */
package com.zenlalio.android.coolyou.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class JpegUtils {
    public static byte[] compressToJpeg(Bitmap bmp, boolean recycle) {
        int w;
        int h;
        if (bmp.getHeight() > bmp.getWidth()) {
            w = bmp.getWidth();
            h = bmp.getWidth();
        } else {
            w = bmp.getHeight();
            h = bmp.getHeight();
        }
        // RGB_565 has no alpha channel, so transparent source pixels do not stay transparent.
        Bitmap cb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(cb);
        cv.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
        if (recycle) {
            bmp.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        cb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        cb.recycle();
        byte[] bArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }
        return bArray;
    }
}
