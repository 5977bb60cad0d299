/*
 * Sends taps on the back_page and next_page views to the activity's page scrolling, and ignores
 * every tap while no post adapter exists. Each branch first passes its own label to com.a.a.f.a.
 */
package com.zenlalio.android.coolyou.post;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.coolyou.R;

// 页码事件监听器
class PageNavClickListener implements OnClickListener {
	final PostFinalActivity activity;

	PageNavClickListener(PostFinalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if ((activity.postAdapter == null)) {
			return;
		}
		switch (view.getId()) {
		case R.id.back_page:// 上一页
			com.a.a.f.a(activity.appContext, "postbackpage", "pass", 1);
			activity.scrollToPrevPage();
			break;

		case R.id.next_page:// 下一页
			com.a.a.f.a(activity.appContext, "postnextpage", "pass", 1);

			activity.scrollToNextPage();
			break;
		default:
			break;
		}
	}
}
