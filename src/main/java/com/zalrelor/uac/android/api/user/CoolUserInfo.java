/*
 * Fetches a user's basic or detail information with asynchronous GET requests to two server paths,
 * each tied to the token the object was built with. Both methods follow the same steps: log, build
 * a parameter bundle, record a start time, then pass requestAsync a listener that turns the reply
 * into one callback on the caller's OnUserInfoListener. A reply that is a Bundle goes to onResult.
 * Any other reply, or a request error, goes to onError, and the elapsed time is logged either way.
 */
package com.zalrelor.uac.android.api.user;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.CoolRequest2;
import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.LOG;

public class CoolUserInfo extends CoolRequest2 implements UserInfo {
    
    private static final String TAG = "CoolUserInfo";
    
    public CoolUserInfo(Context context, Token token) {
        super(context, token);
    }

    @Override
    public int getBasicUserInfo(final OnUserInfoListener listener) {
        LOG.d(TAG, "[token:" + getToken() + "] get basic user info ...");
        
        Bundle params = new Bundle();
        appendToken(params, getToken());
        
        // Taken before the request starts, so the millis values in the callbacks measure the whole
        // round trip.
        final long startMillis = System.currentTimeMillis();

        return requestAsync("GET",
                "/api/m/user/get_basic_user_info",
                params, new Request.OnResponseListener() {

            @Override
            public void onResponse(Object response) {
                long millis = System.currentTimeMillis() - startMillis;
                // Starts at 3002 so that any reply other than a Bundle, including null, is
                // reported with that error code.
                int errcode = 3002;
                Bundle params = null;
                try {
                    if (response != null && response instanceof Bundle) {
                        errcode = 0;
                        params = (Bundle) response;
                    }
                } finally {
                    // Deciding in finally means each reply reaches the listener once, either
                    // through onResult with the Bundle or through onError with a new ErrInfo.
                    if (errcode == 0) {
                        LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis
                                + "] get basic user info(" + params + ") ok");
                        listener.onResult(params);
                    } else {
                        LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
                                + "] get basic user info failed(" + errcode + ")");
                        listener.onError(new ErrInfo(errcode));
                    }
                }
            }

            @Override
            public void onError(ErrInfo errinfo) {
                // Request errors are passed on with their original ErrInfo rather than replaced by
                // 3002.
                long millis = System.currentTimeMillis() - startMillis;
                LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
                        + "] get basic user info failed(" + errinfo.getError() + ")");
                listener.onError(errinfo);
            }
        });
    }

    @Override
    public int getDetailUserInfo(final OnUserInfoListener listener) {
        LOG.d(TAG, "[token:" + getToken() + "] get detail user info ...");
        
        Bundle params = new Bundle();
        appendToken(params, getToken());
        
        final long startMillis = System.currentTimeMillis();

        return requestAsync("GET",
                "/api/m/user/get_detail_user_info",
                params, new Request.OnResponseListener() {

            @Override
            public void onResponse(Object response) {
                long millis = System.currentTimeMillis() - startMillis;
                int errcode = 3002;
                Bundle params = null;
                try {
                    if (response != null && response instanceof Bundle) {
                        errcode = 0;
                        params = (Bundle) response;
                    }
                } finally {
                    if (errcode == 0) {
                        LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis
                                + "] get detail user info(" + params + ") ok");
                        listener.onResult(params);
                    } else {
                        LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
                            + "] get detail user info failed(" + errcode + ")");
                        listener.onError(new ErrInfo(errcode));
                    }
                }
            }

            @Override
            public void onError(ErrInfo errinfo) {
                long millis = System.currentTimeMillis() - startMillis;
                LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis
                        + "] get detail user info failed(" + errinfo.getError() + ")");
                listener.onError(errinfo);
            }

        });
    }

}
