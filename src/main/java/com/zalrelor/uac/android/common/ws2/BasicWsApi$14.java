/*
 * Starts a user-logo download: rundo creates an HTTPTransporter and downloads logoUrl with a
 * BasicWsApi$14$1 listener that is timed from the start of rundo. There is no finally block here,
 * so the success path depends on the transporter invoking that listener, while setup failures go
 * to BasicWsApi$14$2.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

class BasicWsApi$14 extends Executor.RunNoThrowable {
    final BasicWsApi api;
    final BasicWsApi$OnLogoListener listener;
    final String logoUrl;
    final String prefix;

    BasicWsApi$14(BasicWsApi api, final String name, String logoUrl,String prefix,
            BasicWsApi$OnLogoListener onLogoListener) {
            super(name);
        this.api=api;
        this.logoUrl=logoUrl;
        this.prefix=prefix;
        this.listener=onLogoListener;
    }

    @Override
    public void rundo() {
        long startTime = System.currentTimeMillis();
        try {
            HTTPTransporter transporter = HTTPTransporter.createTransporter();
            transporter.download(this.logoUrl, new BasicWsApi$14$1(this, startTime), null);
        } catch (Throwable e) {
            long elapsed = System.currentTimeMillis() - startTime;
            LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get user logo failed(Throwable)", e);
            new BasicWsApi$14$2(this, this.prefix, this.api.handler, this.listener).exec();
        }
    }

}
