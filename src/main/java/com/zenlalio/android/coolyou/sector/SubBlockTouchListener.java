/*
 * Touch listener for SubBlockActivity that consumes every touch event, so the view's own touch
 * handling and click listeners do not run.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.MotionEvent;
import android.view.View;

class SubBlockTouchListener implements View.OnTouchListener{

    final SubBlockActivity activity;

    SubBlockTouchListener(SubBlockActivity activity) {
        this.activity = activity;
    }
    
    public boolean onTouch(View v, MotionEvent event) {
        // 拦截触摸事件
        return true;
    }

}
