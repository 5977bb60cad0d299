/*
 * Carries a logo download's result code and raw bytes, and in callback() hands both unchanged to
 * the listener held by the BasicWsApi$14 task two outer links up.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$14$1$1 extends BasicWsApi$CallbackHandler {
    final BasicWsApi$14$1 outer;
    final int rcode;
    final byte[] content;

    BasicWsApi$14$1$1(BasicWsApi$14$1 outer, String name, Handler mainHandler, BasicWsApi$OnListener listener, int rcode, byte[] content) {
        super(name, mainHandler, listener);
        this.outer = outer;
        this.rcode = rcode;
        this.content = content;
    }

    @Override
    protected void callback() {
        this.outer.outer.listener.onDownload(this.rcode, this.content);
    }
}
