/*
 * Click handler that reloads the owning PrivateMsgFragment's message list by calling its
 * loadMessages.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final PrivateMsgFragment owner;
	
	RefreshClickListener(PrivateMsgFragment ref)
	{
		owner = ref;
	}
	
	public void onClick(View v)
	{
		owner.loadMessages();
	}
}
