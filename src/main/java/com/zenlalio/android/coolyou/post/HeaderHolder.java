package com.zenlalio.android.coolyou.post;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.utils.RoundAngleImageView;

/**
 * Holds the views of the first-floor header row.
 */
class HeaderHolder {
    public RelativeLayout userLayout;
    public RoundAngleImageView avatarView;
    public TextView nameView;
    public TextView levelView;
    public TextView replyTextView;
    public TextView headerTextView;
    public ImageView letterIcon;
    public ImageView sendPostIcon;
    public ImageView typeIcon;
    public ImageView reservationButton;
}
