/*
 * Caches one conversation-list row's views. LetterItemClickListener updates the unread dot, the
 * name colour and the checkbox through it.
 */
package com.zenlalio.android.coolyou.letter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class LetterItemHolder {
    public TextView name;

    public TextView content;

    public TextView date;

    public TextView unreadDot;

    public ImageView avatar;

    public CheckBox checkBox;

}
