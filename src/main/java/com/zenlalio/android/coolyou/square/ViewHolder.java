/*
 * Holds a row's TextView so that recycled rows skip findViewById.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.TextView;

class ViewHolder {
    public TextView textView;
}
