/*
 * Holds the six text views of one mention row, created once per inflated row and stored in its
 * tag.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.TextView;

class MentionViewHolder {
	public TextView username;
	public TextView label;
	public TextView subject;
	public TextView message;
	public TextView dateline;
	public TextView newFlag;
}
