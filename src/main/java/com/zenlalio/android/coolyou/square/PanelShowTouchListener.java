/*
 * On each press of the attached view, hides the loading layout through setLoadingVisibility and
 * shows the image grid. It then returns false so the view still handles the touch as usual.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class PanelShowTouchListener implements View.OnTouchListener {
    final SendPostActivity activity;

    PanelShowTouchListener(SendPostActivity activity)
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
        }
        return false;
    }
}
