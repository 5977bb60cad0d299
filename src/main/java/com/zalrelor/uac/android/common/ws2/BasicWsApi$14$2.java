/*
 * Failure result for the logo task: callback() reports rcode -1 and null content to the logo
 * listener, and is used when starting the download throws.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$14$2 extends BasicWsApi$CallbackHandler {
    final BasicWsApi$14 outer;

    BasicWsApi$14$2(BasicWsApi$14 outer, final String str, final Handler handler, final BasicWsApi$OnListener listener) {
        super(str, handler, listener);
        this.outer = outer;
    }

    @Override
    protected void callback() {
        this.outer.listener.onDownload(-1, null);
    }
}
