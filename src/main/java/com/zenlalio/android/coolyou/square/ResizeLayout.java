/*
 * Wraps a RelativeLayout so that every size change the framework reports is first handled by the
 * superclass and then passed, with the new and old width and height, to the one BoundsCallback set
 * through setOnResizeListener.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
	
	private BoundsCallback resizeListener;

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
        	resizeListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }
	
	/**
	 * Replaces any earlier listener; passing null stops the forwarding in onSizeChanged.
	 */
	public void setOnResizeListener(BoundsCallback listener) {
		resizeListener = listener;
	}

}
