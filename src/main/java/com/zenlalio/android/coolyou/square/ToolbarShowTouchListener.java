/*
 * On each press, hides the loading layout and shows both the image grid and the face tab row.
 * Returning false lets the touched view handle the event as usual.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class ToolbarShowTouchListener implements View.OnTouchListener {
    final SendPostActivity activity;

    ToolbarShowTouchListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.setLoadingVisibility(View.GONE);
            activity.imageGrid.setVisibility(View.VISIBLE);
            activity.faceTabLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
