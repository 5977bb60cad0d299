/*
 * Holds a consume-records result; callback() gives the result code and the list, which is null
 * unless the request succeeded, to the bundles listener of the BasicWsApi$17 task.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

import java.util.List;

class BasicWsApi$17$1 extends BasicWsApi$CallbackHandler {
    final BasicWsApi$17 outer;
    final int rcode;
    final List bundles;

    BasicWsApi$17$1(BasicWsApi$17 outer, String name, Handler mainHandler, BasicWsApi$OnListener listener, int rcode, List bundles) {
        super(name, mainHandler, listener);
        this.outer = outer;
        this.rcode = rcode;
        this.bundles = bundles;
    }

    @Override
    protected void callback() {
        this.outer.listener.onDone(this.rcode, this.bundles);
    }
}
