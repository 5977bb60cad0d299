/*
 * Holds three optional account values (an open id, an account name and a local avatar URL) and is
 * the result type of OAuth2.getDefaultAccount. Each field starts null and changes only through its
 * setter, with no checks, so any getter may return null. toString builds a JSON object from
 * whichever fields are set and returns its text.
 */
package com.zalrelor.uac.android.api.auth;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
    private static final String TAG = "Account";

    private String openId = null;
    private String account = null;
    private String localAvatarUrl = null;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLocalAvatarUrl(String localAvatarUrl) {
        this.localAvatarUrl = localAvatarUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccount() {
        return account;
    }

    public String getLocalAvatarUrl() {
        return localAvatarUrl;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Fields that TextUtils.isEmpty flags are left out, so an Account with nothing set
            // prints as {}.
            if(!TextUtils.isEmpty(openId)) {
                jsonObject.put("openId", openId);
            }
        } catch (JSONException e) {
            // Each put has its own try, so a failure on one field is logged and the remaining
            // fields are still written.
            LOG.e(TAG, "put openId("+openId+") failed(JSONException)", e);
        }

        try {
            if(!TextUtils.isEmpty(account)) {
                jsonObject.put("account", account);
            }
        } catch (JSONException e) {
            LOG.e(TAG, "put account("+account+") failed(JSONException)", e);
        }

        try {
            if(!TextUtils.isEmpty(localAvatarUrl)) {
                jsonObject.put("localAvatarUrl", localAvatarUrl);
            }
        } catch (JSONException e) {
            LOG.e(TAG, "put localAvatarUrl("+localAvatarUrl+") failed(JSONException)", e);
        }

        return jsonObject.toString();
    }
}
