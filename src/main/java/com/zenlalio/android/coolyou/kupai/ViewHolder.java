package com.zenlalio.android.coolyou.kupai;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one comment floor row. FloorListAdapter.getView stores it as the row view's tag.
 */
class ViewHolder {
    ImageView avatarView;
    TextView authorText;
    TextView floorNumText;
    TextView messageText;
    TextView versionText;
    TextView replyButton;
    TextView dateText;
    LinearLayout replyLayout;
}
