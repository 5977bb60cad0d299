/*
 * Carries the results NoticeFragment posts onto this handler's thread and maps each code to a view
 * update: 10000 lists the items with arg1 as the page count, 10001 shows the error panel, 50002
 * the empty panel. Other codes are ignored.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.SysInfoItem;

import java.util.ArrayList;

class NoticeFragmentHandler extends Handler {

	final NoticeFragment fragment;

	NoticeFragmentHandler(NoticeFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 10000:
			@SuppressWarnings("unchecked")
			ArrayList<SysInfoItem> articleListItems = (ArrayList<SysInfoItem>) message.obj;
			int totalPage = message.arg1;
			fragment.showItems(articleListItems, totalPage);
			break;
		case 10001:
			fragment.showError();
			break;
		case 50002:
			fragment.showEmpty();
			break;
		}
	}
}
