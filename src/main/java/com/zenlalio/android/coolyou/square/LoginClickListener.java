/*
 * Click handler that starts a login flow through a new LoginHelper, registering the activity as
 * its listener before startLogin is called.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class LoginClickListener implements View.OnClickListener {
    final StartWebViewActivity activity;

    LoginClickListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onClick(View v) {
        LoginHelper loginHelper = new LoginHelper(this.activity, false);
        loginHelper.setListener(this.activity);
        loginHelper.startLogin();
    }
}
