/*
 * Handles two TuyaView commands: what 2 saves the current drawing to external storage, and any
 * other what sets the view's paint color from an Integer in obj. A save first applies the pending
 * stroke through drawStroke and snapshots the working bitmap into savedBitmap. It then writes that
 * bitmap under coolyou/CYImage/, named by the current time in milliseconds, and finally posts the
 * file path to saveCallback.
 */
package com.zenlalio.android.coolyou.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapHandler extends Handler {
    final TuyaView tuyaView;

    SaveBitmapHandler(TuyaView tuyaView) {
        this.tuyaView = tuyaView;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            try {
                // drawStroke adds the current segment to workingBitmap and returns it, and
                // createBitmap takes a copy; an OutOfMemoryError here ends the save without
                // writing a file or sending a callback.
                this.tuyaView.savedBitmap = Bitmap.createBitmap(this.tuyaView.drawStroke(this.tuyaView.workingBitmap));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return;
            }
            File file = new File(Environment.getExternalStorageDirectory(), "coolyou/CYImage/");
            if (!file.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // file throws FileNotFoundException below, which returns without a callback.
                file.mkdirs();
            }
            String path = file.toString() + "/" + Long.toString(System.currentTimeMillis()) + ".jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(path));
                // Writes PNG data, for which the quality 100 has no effect, into the file named
                // with .jpg.
                this.tuyaView.savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ee) {
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ee2) {
                    }
                }
                return;
            } catch (IOException e3) {
                e3.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ee22) {
                    }
                }
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ee222) {
                    }
                }
                // Any other error is rethrown after the stream is closed, so no callback is sent.
                throw th;
            }
            // The path is sent as what 3 unless the file could not be opened.
            if (this.tuyaView.saveCallback != null) {
                Message callbackMsg = new Message();
                callbackMsg = Message.obtain(this.tuyaView.saveCallback, 3);
                callbackMsg.obj = path;
                this.tuyaView.saveCallback.sendMessage(callbackMsg);
            }
        } else {
            // Any what other than 2 is treated as a color change, so obj must hold a non-null
            // Integer.
            this.tuyaView.paintColor = ((Integer) msg.obj).intValue();
        }
        super.handleMessage(msg);
    }
}
