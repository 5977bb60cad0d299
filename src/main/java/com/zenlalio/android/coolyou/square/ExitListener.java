/*
 * Title-bar listener whose left button closes the activity and starts MainActivity when the
 * activity's fromActivities flag is set.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;

import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.views.TitleBarListener;

class ExitListener implements TitleBarListener {
    final StartWebViewActivity activity;

    ExitListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onLeftClick() {
        // finish() only schedules the close, so the startActivity call below still runs from this
        // activity.
        this.activity.finish();
        if (this.activity.fromActivities) {
            this.activity.startActivity(new Intent(this.activity,
                    MainActivity.class));
        }
    }

    /**
     * The right button and the menu button do nothing.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public void onMenuClick() {

    }
}
