/*
 * Holds an exchange-records result; callback() gives the result code and the list to the
 * BasicWsApi$16 task's bundles listener, and the list is null unless the request succeeded.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

import java.util.List;

class BasicWsApi$16$1 extends BasicWsApi$CallbackHandler {
    final int rcode;
    final List bundles;
    final BasicWsApi$16 outer;

   BasicWsApi$16$1(BasicWsApi$16 outer, String name, Handler handler, BasicWsApi$OnListener listener, int rcode, List exchangeRecords) {
        super(name,handler, listener);
        this.outer = outer;
        this.rcode = rcode;
        this.bundles = exchangeRecords;
    }

    @Override
    protected void callback() {
        this.outer.listener.onDone(this.rcode, this.bundles);
    }
}
