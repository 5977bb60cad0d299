/*
 * Routes friend-list messages from the handler to AtFriendActivity and does nothing when the
 * context is of any other kind. Message 50001 carries a friend list in obj and a page total in
 * arg1, and arg2 chooses between appending (1) and replacing (2). Messages 50002 and 50003 call
 * showStatus with false and arg2, and showList with false.
 */
package com.zenlalio.android.coolyou.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.sector.AtFriendActivity;

import java.util.ArrayList;

public class FriendHandler extends Handler{
	private Context mContext;
	private String TAG="PersonalHandler";

	public FriendHandler(Context context){
		mContext=context;
	}

	public FriendHandler(Context context,Handler handler){
		mContext=context;
	}

	/**
	 * Holds the last list received; each 50001 message replaces it.
	 */
	private ArrayList<AtFriendItem>	friendInfoList;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 50001:									// friend list page loaded
			friendInfoList = (ArrayList<AtFriendItem>)msg.obj;
			// The total page count is passed unchanged to the activity.
			int total_page = msg.arg1;
			// arg2 of 1 appends this page to the list already shown.
			if (msg.arg2==1) {

				if (mContext instanceof AtFriendActivity) {
					((AtFriendActivity)mContext).appendFriendList(friendInfoList,total_page);
				}
			}
			else if (msg.arg2==2){
				// arg2 of 2 replaces the list. Any other arg2 value leaves the received list
				// unused by the activity.
				if (mContext instanceof AtFriendActivity) {
					((AtFriendActivity)mContext).applyFriendList(friendInfoList,total_page);
				}
			}
			break;
		case 50002:
			if (mContext instanceof AtFriendActivity) {
				((AtFriendActivity)mContext).showStatus(false, msg.arg2);
			}
			break;
		case 50003:
			if (mContext instanceof AtFriendActivity) {
				((AtFriendActivity)mContext).showList(false);
			}
			break;

		}
	}
}
