/*
 * Caches the avatar, text and time views of a row for the user's own message.
 */
package com.zenlalio.android.coolyou.letter;

import android.widget.ImageView;
import android.widget.TextView;

class SelfMessageHolder {
    public TextView content;

    public TextView date;

    public ImageView avatar;
}
