/*
 * Caches the five text views of one reply row so a recycled row skips findViewById.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.TextView;

class ReplyViewHolder {
    public TextView nameView;
    public TextView actionView;
    public TextView contentView;
    public TextView timeView;
    public TextView newMarkView;
}
