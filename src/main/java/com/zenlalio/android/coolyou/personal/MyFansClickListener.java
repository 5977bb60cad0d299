/*
 * Click listener that only tells MyFansActivity to show its loading state; the clicked view is not
 * used.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class MyFansClickListener implements View.OnClickListener {
	
	final MyFansActivity fansActivity;
	
	MyFansClickListener(MyFansActivity fansActivity) {
		this.fansActivity = fansActivity;
	}

	@Override
	public void onClick(View v) {
		fansActivity.showLoading();
	}

}
