/*
 * Caches the avatar, text and time views of a row for a message from the partner.
 */
package com.zenlalio.android.coolyou.letter;

import android.widget.ImageView;
import android.widget.TextView;

class OtherMessageHolder {
    public TextView content;

    public TextView date;

    public ImageView avatar;
}
