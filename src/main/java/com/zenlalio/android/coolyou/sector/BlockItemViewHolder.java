/*
 * Holds the text, image and layout views of one block list row so the code that binds a row can
 * set them directly. It has no behaviour of its own.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BlockItemViewHolder {
	
	public TextView titleText;
	public TextView subtitleText;
	public TextView badgeText;
	public LinearLayout headerLayout;
	public TextView footerText;
	public LinearLayout footerLayout;
	public LinearLayout rightLayout;
	public LinearLayout bottomLayout;
	public TextView bottomText;
	public TextView bottomTextTwo;
	public LinearLayout contentLayout;
	public TextView countText;
	public LinearLayout extraLayout;
	public TextView extraText;
	public ImageView extraImage;
	public LinearLayout leftLayout;
	public ImageView iconOne;
	public ImageView iconTwo;
	public ImageView iconThree;
	public TextView timeText;
	public ImageView avatarImage;
	public ImageView arrowImage; 
	
}
