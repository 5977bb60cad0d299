/*
 * Passes the outcome of an OAuth2 account request to UserSet's handler. Completion posts message
 * code 3 and an error posts code 2; a cancel is only logged. UserSetHandler maps code 3 to hiding
 * the logout button and showing the login layout, and code 2 to the reverse.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Message;
import android.util.Log;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.OAuth2;

class AuthCallback implements OAuth2.OnAuthListener {
    final UserSet activity;

    AuthCallback(UserSet activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Log.d("zalrelor", "获取帐号失败");
    }

    @Override
    public void onDone(Object arg0) {
        Log.d("zalrelor", "获取账号成功");
        Message m = new Message();
        m.what = 3;
        this.activity.handler.sendMessage(m);
    }

    @Override
    public void onError(ErrInfo arg0) {
        Log.d("zalrelor", "获取账号取消");
        Message m = new Message();
        m.what = 2;
        this.activity.handler.sendMessage(m);
    }
}
