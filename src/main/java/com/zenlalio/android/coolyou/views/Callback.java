/*
 * Single-method hook that BlockAreaClickListener invokes when the block option is tapped.
 */
package com.zenlalio.android.coolyou.views;

public interface Callback {

    void onAction();
}
