/*
 * Gives AppState the application context before initializing it at startup, and resets AppState on
 * termination.
 */
package com.zenlalio.android.coolyou;

import android.app.Application;

public class BugreportClientApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.setApplicationContext(this);
        AppState.getInstance().initialize();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppState.getInstance().reset();
    }
}
