/*
 * Opens the support weibo page in a browser through the fragment's openUrl when the weibo text is
 * tapped.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class WeiboClickListener implements
View.OnClickListener {
	final PriceQueryFragment fragment;
	
	WeiboClickListener(PriceQueryFragment priceQueryFragment){
		fragment = priceQueryFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openUrl("http://e.weibo.com/vendorsupport");
	}
	
}
