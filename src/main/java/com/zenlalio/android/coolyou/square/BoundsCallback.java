/*
 * Single-method callback notified with four int coordinates when bounds change.
 */
package com.zenlalio.android.coolyou.square;

public interface BoundsCallback {
    public void onBoundsChanged(int l, int t, int r, int b);
}
