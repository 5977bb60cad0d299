/*
 * Groups public references to the text, layout and image views of one post entry, with a
 * RoundAngleImageView kept next to the plain avatar ImageView; it has no behavior, so whoever
 * fills the fields decides which avatar view is used.
 */
package com.zenlalio.android.coolyou.post;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.utils.RoundAngleImageView;

class PostViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView dateView;
    public TextView floorView;
    public TextView replyView;

    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public TextView likeView;
    public TextView shareView;
    public TextView commentView;
    public TextView contentView;
    
    public RoundAngleImageView roundAvatarView;

}
