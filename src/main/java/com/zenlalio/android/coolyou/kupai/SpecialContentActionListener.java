/*
 * Title bar actions for one special's content list. The left button closes the screen. The right
 * button checks network, then login, and then shows a toast, starts login with the activity as
 * listener, or opens ImageBrowserNewActivity with this special's id and subject. The menu button
 * rebuilds the list adapter.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.TitleBarListener;
import com.zenlalio.android.coolyou.LoginHelper;

class SpecialContentActionListener implements TitleBarListener {
    final KupaiSpecialContentActivity activity;

    SpecialContentActionListener(KupaiSpecialContentActivity a) {
        this.activity = a;
    }

    @Override
    public void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public void onRightClick() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (CoolYouUtils.isLoggedIn(activity)) {
            	Intent intent = new Intent();
            	intent.putExtra("fromKupai", true);
            	intent.putExtra("specialtype", activity.specialId);
            	intent.putExtra("specialname", activity.specialSubject);
            	intent.setClass(activity, ImageBrowserNewActivity.class);
            	activity.startActivity(intent);
            } else {
                LoginHelper helper = new LoginHelper(activity, false);
                helper.setListener(activity);
                helper.startLogin();
            }
        } else {
            AppUtils.showToastById(activity,
                    R.string.kupai_content_error_network_failed);
        }
    }

    @Override
    public void onMenuClick() {
    	// A new adapter is built over postList's current items and the activity's handler;
    	// postList must be non-null here or a NullPointerException is thrown.
    	activity.adapter = new KupaiListAdapter(activity.context,
                activity.postList.kupaiPostInfoList, activity.handler);
        activity.listView.setAdapter(activity.adapter);
    }
}
