package com.zenlalio.android.coolyou.viewpager;

import android.view.GestureDetector;

/**
 * Tap, scroll and double-tap callbacks handed to {@link GestureHelper}.
 */
public abstract class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
