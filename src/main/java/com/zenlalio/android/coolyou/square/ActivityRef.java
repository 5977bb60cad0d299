/*
 * Holds a single final reference to a StartWebViewActivity.
 */
package com.zenlalio.android.coolyou.square;

class ActivityRef {
    final StartWebViewActivity activity;
    ActivityRef(StartWebViewActivity activity) {
        this.activity = activity;
    }
}
