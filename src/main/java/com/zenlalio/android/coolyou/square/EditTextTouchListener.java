/*
 * On a press in the content field, hides the loading layout through setLoadingVisibility and shows
 * the image grid and the face tabs. When the text overflows, the parent is told not to intercept
 * touches until release, so the field can scroll itself.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class EditTextTouchListener implements View.OnTouchListener {
    final SendPostActivity activity;

    EditTextTouchListener(SendPostActivity activity)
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
            if (activity.isTextOverflowing(activity.contentEditText))
                view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
            view.getParent().requestDisallowInterceptTouchEvent(false);
        // Returning false leaves the event to the field's own handling, such as focus and cursor
        // placement.
        return false;
    }
}
