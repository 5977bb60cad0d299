/*
 * Routes the title bar's three buttons to the conversation screen: back finishes it, the right
 * button opens or closes the popup menu, and the menu button scrolls the message list to its top.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Intent;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class ActivityCallbackListener implements TitleBarListener {
    final LetterContentActivity activity;

    ActivityCallbackListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // An empty conversation passes the partner's id back under deleteuserid with result code 1
        // before finishing. A non-empty one finishes without setting a result here.
        if (activity.listData.letters.size() == 0) {
            Intent data = new Intent();
            data.putExtra("deleteuserid", activity.commUserId);
            activity.setResult(1, data);
            activity.finish();
        } else {
            activity.finish();
        }
    }
    @Override
    public void onRightClick() {
        if (activity.popupMenu != null && activity.popupMenu.isShowing()) {
            activity.dismissPopupMenu();
        } else {
            activity.showPopupMenu();
        }
    }

    @Override
    public void onMenuClick() {
        activity.letterList.setSelection(0);
    }
}
