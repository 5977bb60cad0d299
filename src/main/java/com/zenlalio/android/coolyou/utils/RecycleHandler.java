/*
 * On what 2000, recycles the three bitmaps a TuyaView holds (working, clean and original) and sets
 * them to null, skipping any that is null or already recycled; other what values only reach the
 * base Handler.
 */
package com.zenlalio.android.coolyou.utils;

import android.os.Handler;
import android.os.Message;

class RecycleHandler extends Handler {
    final TuyaView tuyaView;

    RecycleHandler(TuyaView tuyaView) {
        this.tuyaView = tuyaView;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 2000) {
            // Nulling each field after recycle lets onDraw's null check skip drawing rather than
            // use a recycled bitmap.
            if (!(this.tuyaView.workingBitmap == null || this.tuyaView.workingBitmap.isRecycled())) {
                this.tuyaView.workingBitmap.recycle();
                this.tuyaView.workingBitmap = null;
            }
            if (!(this.tuyaView.cleanBitmap == null || this.tuyaView.cleanBitmap.isRecycled())) {
                this.tuyaView.cleanBitmap.recycle();
                this.tuyaView.cleanBitmap = null;
            }
            if (!(this.tuyaView.originalBitmap == null || this.tuyaView.originalBitmap.isRecycled())) {
                this.tuyaView.originalBitmap.recycle();
                this.tuyaView.originalBitmap = null;
            }
        }
        super.handleMessage(msg);
    }
}
