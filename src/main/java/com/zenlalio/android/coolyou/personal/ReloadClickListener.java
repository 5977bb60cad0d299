/*
 * Lets a tap on the error panel retry by calling NoticeFragment.showLoading, which resets the
 * panels and requests data again.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final NoticeFragment fragment;

	ReloadClickListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showLoading();

	}

}
