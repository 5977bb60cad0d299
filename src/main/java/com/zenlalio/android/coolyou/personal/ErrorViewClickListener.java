/*
 * Retries loading when the error view is tapped, through the fragment's showLoading, which hides
 * the error view and reloads.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class ErrorViewClickListener implements View.OnClickListener{

	final MyThreadListFragment fragment;
    ErrorViewClickListener(MyThreadListFragment fragment){
    	this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.showLoading();
    }
}
