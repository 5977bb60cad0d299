/*
 * On what 1, copies the TuyaView's current touch point into its last point, which is where the
 * next segment drawn by drawStroke starts; other what values only reach the base Handler.
 */
package com.zenlalio.android.coolyou.utils;

import android.os.Handler;
import android.os.Message;

class TouchPointHandler extends Handler {
    final TuyaView tuyaView;

    TouchPointHandler(TuyaView tuyaView) {
        this.tuyaView = tuyaView;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.tuyaView.lastX = this.tuyaView.touchX;
            this.tuyaView.lastY = this.tuyaView.touchY;
        }
        super.handleMessage(msg);
    }
}
