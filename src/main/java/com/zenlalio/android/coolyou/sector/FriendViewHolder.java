/*
 * Holds the name, avatar, department and check-mark views of one friend row for FriendAdapter.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder{
	
	public TextView nameText;
	public ImageView avatarView;
	public TextView deptText;
	public TextView checkView;
}
