package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that pads itself for the system windows (status bar).
 */
public class FitSystemWindowRelativeLayout extends RelativeLayout {

	public FitSystemWindowRelativeLayout(Context context) {
		this(context, null);
	}

	public FitSystemWindowRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFitsSystemWindows(true);
	}
}
