/*
 * Holds a third-party login result; callback() passes rcode, third id, uid and access token to the
 * BasicWsApi$2 task's login listener. All three strings are null unless the server reply was ok.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$2$1 extends BasicWsApi$CallbackHandler {
    final int rcode;
    final String thirdId;
    final String uid;
    final String accessToken;
    final BasicWsApi$2 outer;

    BasicWsApi$2$1(BasicWsApi$2 outer, String name, Handler handler, BasicWsApi$OnListener listener, int rcode, String thirdId,String uid,String accessToken) {
        super(name,handler,listener);
        this.outer = outer;
        this.rcode = rcode;
        this.thirdId = thirdId;
        this.uid=uid;
        this.accessToken=accessToken;
    }

    @Override
    protected void callback() {
        this.outer.listener.onDone(this.rcode, this.thirdId,this.uid,this.accessToken);
    }
}
