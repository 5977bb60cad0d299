/*
 * Retries loading when the empty-state view is tapped, by calling the fragment's showLoading,
 * which shows the spinner and reloads.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener{

	final MyThreadListFragment fragment;
	
	EmptyViewClickListener(MyThreadListFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(View v) {
        fragment.showLoading();
    }
}
