/*
 * Holds the single integer resource identifier, column, as an inlined compile-time constant.
 */
package com.zenlalio.android.coolyou;

public final class R$integer {
    public static final int column = 2131361792;

    public R$integer() {
    }
}
