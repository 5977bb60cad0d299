/*
 * Retries the fragment's current kind of request when its view is tapped, since loadMessages
 * reuses requestType.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
	final PrivateMsgFragment fragment;
	RetryClickListener2(PrivateMsgFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.loadMessages();
	}
}
