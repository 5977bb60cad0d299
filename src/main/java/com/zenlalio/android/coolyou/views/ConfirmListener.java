/*
 * Callback with one method for a positive answer and one for a negative answer.
 */
package com.zenlalio.android.coolyou.views;

public interface ConfirmListener {

    void onPositive();
    void onNegative();
}
