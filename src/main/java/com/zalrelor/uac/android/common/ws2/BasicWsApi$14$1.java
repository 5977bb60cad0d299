/*
 * Receives the transporter's download result for a logo request and logs the result code with the
 * milliseconds elapsed since the task's rundo began. It then wraps the code and bytes in a
 * BasicWsApi$14$1$1 bound to the api's handler and listener.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

class BasicWsApi$14$1 implements HTTPTransporter.OnDownloadListener {
    final BasicWsApi$14 outer;
    final long start;

    BasicWsApi$14$1(BasicWsApi$14 outer, final long start) {
        this.outer = outer;
        this.start = start;
    }

    @Override
    public void onDownload(int rcode, byte[] content) {
        long elapsed = System.currentTimeMillis() - this.start;
        LOG.i("BasicWsApi", this.outer.prefix + "[millis:" + elapsed + "] get user logo result(" + rcode + ")");
        new BasicWsApi$14$1$1(this, this.outer.prefix, this.outer.api.handler, this.outer.listener, rcode, content).exec();
    }

}
