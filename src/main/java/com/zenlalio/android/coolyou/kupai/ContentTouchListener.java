/*
 * Touch handler for the post content area that closes the emoji face panel, the reply hint, the
 * more-menu popup and the bottom bar state before the touch goes on.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.MotionEvent;
import android.view.View;

/* 内容区域点击时的事件处理函数
 */

class ContentTouchListener implements View.OnTouchListener {
	final KupaiContentActivity activity;
	ContentTouchListener(KupaiContentActivity act) {
		this.activity = act;
	}
	
	
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	activity.setFaceLayoutVisibility(View.GONE);
    	activity.resetReplyHint();
    	// The popup is dismissed only when it exists and is showing, so a touch with no menu open
    	// does not call dismissMoreMenu.
    	if(activity.moreMenuPopup != null && activity.moreMenuPopup.isShowing()) {
			activity.dismissMoreMenu();
		}
		
    	activity.resetBottomBar();
    	// Returning false leaves the touch unconsumed, so scrolling and clicks in the content
    	// still work.
    	return false;
	}


}
