package com.zenlalio.android.coolyou.post;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.zenlalio.android.coolyou.R;

// 页码长按事件
class PageNavLongClickListener implements OnLongClickListener {

	final PostFinalActivity activity;

	PageNavLongClickListener(PostFinalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.back_page:
			// At the first page this only scrolls to the top; otherwise the offset is cleared and
			// page 1 is loaded.
			if (activity.startPage == 0) {
				activity.listView.setSelection(0);
			} else {
				activity.pid = 0;// 初始化为0
				activity.requestPage(1, 1);
			}
			break;
		case R.id.next_page:
			// An endPage of replyCount + 1 only scrolls to the bottom; otherwise the last page
			// (replyCount) is loaded.
			if (activity.endPage == activity.replyCount + 1) {
				activity.listView.setSelection(activity.listView.getCount() - 1);
			} else {
				activity.pid = 0;// 初始化为0
				activity.requestPage(activity.replyCount, 1);
			}
			break;
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
