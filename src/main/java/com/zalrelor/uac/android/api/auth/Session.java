/*
 * Holds a uid and sid pair and is the result type of OAuth2.getDefaultSession; each value stays
 * null until its setter is called. toString renders only the set values as JSON object text.
 */
package com.zalrelor.uac.android.api.auth;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    private static final String TAG = "Session";

    private String uid = null;
    private String sid = null;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Values that TextUtils.isEmpty flags are skipped, so an unset Session prints as {}.
            if(!TextUtils.isEmpty(uid)) {
                jsonObject.put("uid", uid);
            }
        } catch (JSONException e) {
            // Separate try blocks keep a failed uid put from stopping the sid put.
            LOG.e(TAG, "put uid("+uid+") failed(JSONException)", e);
        }

        try {
            if(!TextUtils.isEmpty(sid)) {
                jsonObject.put("sid", sid);
            }
        } catch (JSONException e) {
            LOG.e(TAG, "put sid("+sid+") failed(JSONException)", e);
        }

        return jsonObject.toString();
    }
}
