/*
 * Callback interface reporting whether something became visible or hidden.
 */
package com.zenlalio.android.coolyou.kupai;

public interface OnVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
