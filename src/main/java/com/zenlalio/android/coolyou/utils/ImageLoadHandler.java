/*
 * Loads an image given by content Uri into a TuyaView and scales it to fit the canvas size while
 * keeping its aspect ratio. A message with what 1000 and a Uri in obj starts the load. The view's
 * size is first set to TuyaActivity.canvasWidth and canvasHeight, then one side is shrunk to match
 * the image's ratio. The working and clean bitmaps are then replaced by two separate mutable
 * copies of the scaled image. Other what values go straight to the base Handler.
 */
package com.zenlalio.android.coolyou.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.zenlalio.android.coolyou.sector.TuyaActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

class ImageLoadHandler extends Handler {
    final TuyaView tuyaView;

    ImageLoadHandler(TuyaView tuyaView) {
        this.tuyaView = tuyaView;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            Uri imageUri = (Uri) msg.obj;
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.tuyaView.context.getContentResolver(), imageUri);
                if (bitmap == null) {
                    return;
                }
                int bitmapW = bitmap.getWidth();
                int bitmapH = bitmap.getHeight();
                // Kept so that the view size can be restored if the scaled copies cannot be
                // allocated.
                float oldViewWidth = this.tuyaView.viewWidth;
                float oldViewHeight = this.tuyaView.viewHeight;
                this.tuyaView.viewWidth = TuyaActivity.canvasWidth;
                this.tuyaView.viewHeight = TuyaActivity.canvasHeight;
                float ratio = ((float) bitmapH) / ((float) bitmapW);
                // An image taller than the canvas is fitted to the height. A 1000x2000 image on
                // 720x1200 becomes 600x1200, and a 1000x800 image becomes 720x576.
                if (ratio > (float) TuyaActivity.canvasHeight / TuyaActivity.canvasWidth) {
                    this.tuyaView.viewWidth = this.tuyaView.viewHeight / ratio;
                } else {
                    this.tuyaView.viewHeight = this.tuyaView.viewWidth * ratio;
                }
                // Both scales match up to rounding, because one view side was derived from the
                // other through ratio; for example, 1000x2000 onto 600x1200 gives 0.6 both ways.
                float scaleWidth = this.tuyaView.viewWidth / ((float) bitmapW);
                float scaleHeight = this.tuyaView.viewHeight / ((float) bitmapH);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                try {
                    // Copying with mutable set to true gives bitmaps that a Canvas can draw on;
                    // the clean copy is separate, so strokes on workingBitmap leave it unchanged
                    // for resetBitmap.
                    Bitmap newWorking = Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, matrix, true).copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap newClean = Bitmap.createBitmap(newWorking).copy(Bitmap.Config.ARGB_8888, true);
                    // The fields are assigned only after both allocations succeed, so an
                    // OutOfMemoryError keeps the previous pair and restores the previous size.
                    this.tuyaView.workingBitmap = newWorking;
                    this.tuyaView.cleanBitmap = newClean;
                } catch (OutOfMemoryError e) {
                    this.tuyaView.viewWidth = oldViewWidth;
                    this.tuyaView.viewHeight = oldViewHeight;
                    e.printStackTrace();
                }
                // The decoded source is no longer needed once the scaled copies exist or have
                // failed.
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
                this.tuyaView.invalidate();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            } catch (OutOfMemoryError e4) {
                e4.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }
}
