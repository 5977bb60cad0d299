/*
 * Opens the partner's profile in FansInfomationActivity, passing the partner's id as uid, and then
 * closes the popup menu. It does nothing unless the menu is showing.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.coolyou.personal.FansInfomationActivity;

class ProfileClickListener implements OnClickListener {

    final LetterContentActivity activity;

    ProfileClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupMenu != null && activity.popupMenu.isShowing()) {
            Bundle b = new Bundle();
            b.putString("uid", activity.commUserId);
            Intent intent = new Intent(activity.context, FansInfomationActivity.class);
            intent.putExtras(b);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when activity.context is not
            // an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.context.startActivity(intent);
            activity.dismissPopupMenu();
        }
    }
}
